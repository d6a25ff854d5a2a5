/*
 * Declares single-request uploads and an MD5 lookup under /file/upload, sharing that base path
 * with IUploadMgrService. Each upload receives the multipart part named file and returns the
 * stored attachment as an AttachmentPo. @NotNull rejects a request without that part.
 */
package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.file.server.model.UploadFileVo;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件服务
 *
 */
@Validated
@RestController
@RequestMapping("/file/upload")
public interface IUploadService {

	/**
	 * With no value, this maps POST to /file/upload itself.
	 */
	@PostMapping(consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
	APIResult<AttachmentPo> uploadFile(@NotNull(message = "{com.lc.ibps.cloud.file}") @RequestPart(name = "file", required = true) MultipartFile file);

	/**
	 * storeType may be omitted, which leaves it null.
	 */
	@PostMapping(value = { "/storeType" }, consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
	APIResult<AttachmentPo> uploadFileSpecifiedStoreType(@NotNull(message = "{com.lc.ibps.cloud.file}") @RequestPart(name = "file", required = true) MultipartFile file, @RequestParam(name = "storeType", required = false) String storeType);

	@PostMapping(value = { "/file" }, consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
	APIResult<AttachmentPo> uploadFile(@NotNull(message = "{com.lc.ibps.cloud.file}") @RequestPart(name = "file", required = true) MultipartFile file, @RequestParam(name = "uploadFileVo") UploadFileVo uploadFileVo);

	@GetMapping(value = { "/checkMd5" })
	public APIResult<String> checkMd5(@NotBlank(message = "{com.lc.ibps.cloud.file.fileMd5}") @RequestParam(name = "fileMd5", required = true) String fileMd5);
}
