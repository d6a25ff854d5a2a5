package com.lc.ibps.common.file.persistence.entity;

/**
 * 附件
 *
 */
public record AttachmentPo(String id, String fileName, Long totalBytes, String filePath, String fileMd5, String storeType, String typeId) {

}
