package com.lc.ibps.cloud.entity;

/**
 * 接口返回结果
 *
 */
public class APIResult<T> {

	private int state = 200;

	private String message;

	private T data;

	public APIResult() {
		super();
	}

	public APIResult(T data) {
		this.data = data;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
