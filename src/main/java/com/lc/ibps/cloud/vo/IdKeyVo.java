package com.lc.ibps.cloud.vo;

/**
 * 编号与键
 *
 */
public class IdKeyVo {

	private String id;

	private String key;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
