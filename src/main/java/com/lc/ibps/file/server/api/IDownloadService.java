/*
 * Declares the file-serving REST contract under /file. It covers download, inline preview, image,
 * avatar, office and PDF retrieval by attachment id, raw bytes, download by path, deletion, an
 * example employee download and the ueditor action endpoint. Most methods return void, so any
 * content reaches the client through the servlet response the implementation writes, not through a
 * return value. Parameter checks run through the class-level @Validated.
 */
package com.lc.ibps.file.server.api;

import com.lc.ibps.cloud.entity.APIResult;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文件服务
 *
 */
@Validated
@RestController
@RequestMapping("/file")
public interface IDownloadService {

	@GetMapping(value = { "/download" })
	void download(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	/**
	 * chatset is optional and is null when the request omits it, and the request must use exactly
	 * the name chatset.
	 */
	@GetMapping(value = { "/preview" })
	void preview(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId, @RequestParam(name = "chatset", required = false) String chatset);

	@PostMapping(value = { "/delete" })
	APIResult<Void> delete(@NotEmpty(message = "{com.lc.ibps.cloud.file.attachmentIds}") @RequestParam(name = "attachmentIds", required = true) String[] id);

	@GetMapping(value = { "/getImage" })
	void getImage(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	@GetMapping(value = { "/get" })
	void getFile(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	@GetMapping(value = { "/getFileByte" })
	public byte[] getFileByte(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	/**
	 * Mapped as POST. delete binds from the delete parameter and defaults to false when absent,
	 * while filePath and fileName must both be non-blank.
	 */
	@PostMapping(value = { "/downloadByPath" })
	void downloadByPath(@NotBlank(message = "{com.lc.ibps.cloud.file.filePath}") @RequestParam(name = "filePath", required = true) String filePath, @NotBlank(message = "{com.lc.ibps.cloud.file.fileName}") @RequestParam(name = "fileName", required = true) String fileName, @RequestParam(defaultValue = "false", name = "delete", required = false) boolean delete);

	@GetMapping(value = { "/getAvatar" })
	void getAvatar(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	@GetMapping(value = { "/getOffice" })
	void office(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	@GetMapping(value = { "/getPdf" })
	void pdf(@NotBlank(message = "{com.lc.ibps.cloud.file.attachmentId}") @RequestParam(name = "attachmentId", required = true) String attachmentId);

	/**
	 * The same /ueditor/action path is mapped for POST here and for GET below, and both take the
	 * raw HttpServletRequest, so the implementation reads its own parameters.
	 */
	@PostMapping(value = { "/ueditor/action" })
	String ueditor(HttpServletRequest request);

	@GetMapping(value = { "/ueditor/action" })
	String ueditorAction(HttpServletRequest request);

	@GetMapping(value = { "/download/example/employee" })
	public void downloadExampleEmployee();
}
