package com.lc.ibps.cloud.entity;

import java.util.Map;

/**
 * 查询请求
 *
 */
public record APIRequest(Map<String, Object> parameters, int pageNo, int limit) {

}
