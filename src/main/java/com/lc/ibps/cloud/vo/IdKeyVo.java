package com.lc.ibps.cloud.vo;

/**
 * 编号与键
 *
 */
public record IdKeyVo(String id, String key) {

}
