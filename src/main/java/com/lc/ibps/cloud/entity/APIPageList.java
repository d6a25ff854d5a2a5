package com.lc.ibps.cloud.entity;

import java.util.List;

/**
 * 分页查询结果
 *
 */
public record APIPageList<T>(List<T> dataResult, long totalCount) {

}
