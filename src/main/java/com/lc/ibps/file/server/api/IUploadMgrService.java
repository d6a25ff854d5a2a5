/*
 * Declares the chunked-upload steps under /file/upload: checkChunk, and mergeChunks bound to
 * saveFile. Each takes an UploadFileVo JSON body that @Valid checks for fileMd5, chunk, chunkSize,
 * fileName and fileSize before the call. A merge request therefore still has to carry the chunk
 * fields.
 */
package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.file.server.model.UploadFileVo;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 分块上传管理接口
 *
 */
@Validated
@RestController
@RequestMapping("/file/upload")
public interface IUploadMgrService {

	@PostMapping(value = { "/checkChunk" })
	public APIResult<String> checkChunk(@RequestBody(required = true) @Valid UploadFileVo uploadFileVo);

	@PostMapping(value = { "/mergeChunks" })
	public APIResult<AttachmentPo> saveFile(@RequestBody(required = true) @Valid UploadFileVo uploadFileVo);

}
