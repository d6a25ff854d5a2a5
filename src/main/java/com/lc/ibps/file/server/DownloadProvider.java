/*
 * Streams stored attachment files and bundled classpath files to the current HTTP response. Many
 * endpoints go through send. send resolves an attachment id with IAttachmentService.get and maps
 * its filePath under the configured directory with file. It then hands the resource to write,
 * which sets the content type from the file name and the Content-Disposition, and copies the
 * bytes. write takes the response from RequestContextHolder, so these methods must run on a
 * request-handling thread. ueditor serves both the editor's config request and its uploads.
 */
package com.lc.ibps.file.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.file.server.api.IAttachmentService;
import com.lc.ibps.file.server.api.IDownloadService;
import com.lc.ibps.file.server.api.IUploadService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.util.UriUtils;

/**
 * 文件下载服务实现
 *
 */
@Service
public class DownloadProvider implements IDownloadService {

	@Value("${ibps.file.dir}")
	private String dir;

	@Autowired
	private IAttachmentService attachmentService;

	@Autowired
	private IUploadService uploadService;

	@Autowired
	private ObjectMapper objectMapper;

	public void download(String attachmentId) {
		send(attachmentId, "attachment", null);
	}

	/**
	 * This is the only send caller that passes a charset, and write appends it to the content
	 * type.
	 */
	public void preview(String attachmentId, String chatset) {
		send(attachmentId, "inline", chatset);
	}

	public APIResult<Void> delete(String[] id) {
		return attachmentService.remove(id);
	}

	public void getImage(String attachmentId) {
		send(attachmentId, "inline", null);
	}

	public void getFile(String attachmentId) {
		send(attachmentId, "inline", null);
	}

	public byte[] getFileByte(String attachmentId) {
		try {
			// Reads the whole file into memory.
			return FileCopyUtils.copyToByteArray(file(dir, attachmentService.get(attachmentId).data().filePath()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void downloadByPath(String filePath, String fileName, boolean delete) {
		File file = file(dir, filePath);
		write(new FileSystemResource(file), fileName, "attachment", null);
		// The file is removed only after write has copied it, so a failed copy leaves it in place.
		if (delete) {
			file.delete();
		}
	}

	public void getAvatar(String attachmentId) {
		send(attachmentId, "inline", null);
	}

	public void office(String attachmentId) {
		send(attachmentId, "inline", null);
	}

	public void pdf(String attachmentId) {
		send(attachmentId, "inline", null);
	}

	public String ueditor(HttpServletRequest request) {
		try {
			// action=config returns the bundled ueditor.json, parsed and re-serialized by Jackson.
			// Any other action is treated as an upload, so the request must be multipart with a
			// part named upfile.
			if ("config".equals(request.getParameter("action"))) {
				return objectMapper.readTree(new ClassPathResource("ueditor.json").getURL()).toString();
			}
			AttachmentPo attachmentPo = uploadService.uploadFile(((MultipartHttpServletRequest) request).getFile("upfile")).data();
			// The url points at the getImage endpoint for the new id. title and original both
			// carry the uploaded name.
			return objectMapper.writeValueAsString(Map.of("state", "SUCCESS", "url", "/file/getImage?attachmentId=" + attachmentPo.id(), "title", attachmentPo.fileName(), "original", attachmentPo.fileName()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String ueditorAction(HttpServletRequest request) {
		return ueditor(request);
	}

	public void downloadExampleEmployee() {
		write(new ClassPathResource("employee.csv"), "employee.csv", "attachment", null);
	}

	/**
	 * Builds the path inside dir and rejects any filePath whose normalized form leaves it. For
	 * example, "../x" throws IllegalArgumentException, which the handler reports as 400. It is
	 * package-private so AttachmentProvider can reuse it.
	 */
	static File file(String dir, String filePath) {
		File file = new File(dir, filePath);
		if (!file.toPath().normalize().startsWith(Path.of(dir).normalize())) {
			throw new IllegalArgumentException("路径越界：" + filePath);
		}
		return file;
	}

	private void send(String attachmentId, String disposition, String chatset) {
		AttachmentPo attachmentPo = attachmentService.get(attachmentId).data();
		write(new FileSystemResource(file(dir, attachmentPo.filePath())), attachmentPo.fileName(), disposition, chatset);
	}

	private void write(Resource resource, String fileName, String disposition, String chatset) {
		var response = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
		// "文.txt" gives text/plain, or "text/plain;charset=GBK" when chatset is GBK. An unknown
		// extension falls back to application/octet-stream.
		response.setContentType(MediaTypeFactory.getMediaType(fileName).orElse(MediaType.APPLICATION_OCTET_STREAM) + (chatset == null ? "" : ";charset=" + chatset));
		// filename* carries the name as percent-encoded UTF-8, so "文.txt" is sent as
		// %E6%96%87.txt.
		response.setHeader("Content-Disposition", disposition + "; filename*=UTF-8''" + UriUtils.encode(fileName, "UTF-8"));
		try {
			// FileCopyUtils.copy closes both streams when done.
			FileCopyUtils.copy(resource.getInputStream(), response.getOutputStream());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

}
