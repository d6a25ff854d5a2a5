/*
 * Carries the metadata for a whole upload or for one chunk of a split upload. It arrives either as
 * a JSON request body or, through valueOf, parsed from a JSON string parameter. The Bean
 * Validation constraints on fileMd5, chunk, chunkSize, fileName and fileSize run only where a
 * caller applies @Valid.
 */
package com.lc.ibps.file.server.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@ApiModel(value = "上传对象")
public class UploadFileVo {

	/**
	 * Defaults to file when the JSON leaves it out.
	 */
	@ApiModelProperty(value = "控件的类型")
	private String uploadType = "file";

	@ApiModelProperty(value = "自定义参数")
	private String paramJson;

	@ApiModelProperty(value = "文件唯一标记 MD5")
	@NotBlank(message = "{com.lc.ibps.cloud.file.fileMd5}")
	private String fileMd5;

	/**
	 * Defaults to true, and because the getter is getIsChunk, Jackson exposes it as the isChunk
	 * property.
	 */
	@ApiModelProperty(value = "默认值 是否分片存储")
	private boolean isChunk = true;

	@ApiModelProperty(value = "当前分块下标")
	@NotBlank(message = "{com.lc.ibps.cloud.file.model.UploadFileVo.chunk}")
	private String chunk;

	@ApiModelProperty(value = "当前分块大小")
	@NotNull(message = "{com.lc.ibps.cloud.file.model.UploadFileVo.chunkSize}")
	private Long chunkSize;

	@ApiModelProperty(value = "文件名")
	@NotBlank(message = "{com.lc.ibps.cloud.file.fileName}")
	private String fileName;

	@ApiModelProperty(value = "文件大小")
	@NotNull(message = "{com.lc.ibps.cloud.file.model.UploadFileVo.fileSize}")
	private Long fileSize;

	/**
	 * Defaults to false, and the getter isFileExists gives it the JSON property fileExists.
	 */
	@ApiModelProperty(value = "文件是否存在")
	private boolean fileExists = false;

	@ApiModelProperty(value = "文件储存方式")
	private String storeType;

	/**
	 * ObjectMapper in valueOf needs this no-argument constructor to instantiate the class.
	 */
	public UploadFileVo() {
		super();
	}

	/**
	 * A new ObjectMapper is built on each call. Malformed JSON, or an unknown property under
	 * Jackson's defaults, raises IOException.
	 */
	public static UploadFileVo valueOf(String json) throws IOException {
		return new ObjectMapper().readValue(json, UploadFileVo.class);
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public String getParamJson() {
		return paramJson;
	}

	public void setParamJson(String paramJson) {
		this.paramJson = paramJson;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public boolean getIsChunk() {
		return isChunk;
	}

	public void setIsChunk(boolean isChunk) {
		this.isChunk = isChunk;
	}

	public String getChunk() {
		return chunk;
	}

	public void setChunk(String chunk) {
		this.chunk = chunk;
	}

	public Long getChunkSize() {
		return chunkSize;
	}

	public void setChunkSize(Long chunkSize) {
		this.chunkSize = chunkSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isFileExists() {
		return fileExists;
	}

	public void setFileExists(boolean fileExists) {
		this.fileExists = fileExists;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

}
