package com.lc.ibps.cloud.entity;

import java.util.List;

/**
 * 分页查询结果
 *
 */
public class APIPageList<T> {

	private List<T> dataResult;

	private long totalCount;

	public List<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<T> dataResult) {
		this.dataResult = dataResult;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

}
