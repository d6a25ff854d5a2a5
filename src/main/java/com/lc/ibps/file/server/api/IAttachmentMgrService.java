/*
 * Declares the HTTP contract for saving one attachment record at /file/attachment/save. The JSON
 * body binds to an AttachmentPo, and @Valid bean-validates it before the implementation runs.
 */
package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 附件管理接口
 *
 */
@Validated
@RestController
@RequestMapping("/file/attachment")
public interface IAttachmentMgrService {

	@PostMapping(value = { "/save" })
	public APIResult<Void> save(@RequestBody(required = true) @Valid AttachmentPo attachmentPo);
}
