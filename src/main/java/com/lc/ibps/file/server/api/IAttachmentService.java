/*
 * Declares the attachment REST contract under /file/attachment: paged query, lookup by id, rename,
 * bulk removal, transfer and category assignment, each wrapped in APIResult. The class-level
 * @Validated makes the @NotBlank and @NotEmpty parameter checks run before an implementation is
 * entered, and their messages come from the braced bundle keys. IAttachmentMgrService shares the
 * same base path, so a mapping here that repeats /save would collide with its endpoint.
 */
package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.vo.IdKeyVo;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 附件通用服务
 *
 */
@Validated
@RestController
@RequestMapping("/file/attachment")
public interface IAttachmentService {
    @PostMapping(value = { "/query" })
    public APIResult<APIPageList<AttachmentPo>> query(@RequestBody(required = true) APIRequest apiRequest);

    /**
     * The id arrives as a query parameter, and a blank value fails validation before any lookup
     * runs.
     */
    @GetMapping(value = { "/get" })
    public APIResult<AttachmentPo> get(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

    @PostMapping(value = { "/modifyName" })
    public APIResult<Void> modifyName(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId, @NotBlank(message = "{com.lc.ibps.cloud.file.fileName}") @RequestParam(name = "fileName", required = true) String fileName);

    @PostMapping(value = { "/remove" })
    public APIResult<Void> remove(@NotEmpty(message = "{com.lc.ibps.cloud.file.attachmentIds}") @RequestParam(name = "attachmentIds", required = true) String[] attachmentIds);

    @PostMapping(value = { "/transfer" })
    public APIResult<Map<String, Map<String, String>>> transfer(@RequestBody(required = true) IdKeyVo vo);

    /**
     * Unlike the other id parameters, attachmentIds and typeId carry no constraint annotations, so
     * only their presence is enforced, through required = true.
     */
    @PostMapping(value = { "/setCategory" })
    public APIResult<Void> setCategory(@RequestParam(required = true, name = "attachmentIds") List<String> attachmentIds, @RequestParam(required = true, name = "typeId") String typeId);
}
