/*
 * Uniform response body; the one-argument form sets state 200 and no message.
 */
package com.lc.ibps.cloud.entity;

/**
 * 接口返回结果
 *
 */
public record APIResult<T>(int state, String message, T data) {

	public APIResult(T data) {
		this(200, null, data);
	}

	public APIResult() {
		this(null);
	}

}
