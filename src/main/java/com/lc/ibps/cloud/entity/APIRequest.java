package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询请求
 *
 */
public class APIRequest {

	private Map<String, Object> parameters = new HashMap<>();

	private int pageNo = 1;

	private int limit = 20;

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

}
