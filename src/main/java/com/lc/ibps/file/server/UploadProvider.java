/*
 * Writes uploaded bytes under the configured directory, computing their MD5 during the write. It
 * records each stored file as an attachment row through IAttachmentMgrService.save. Whole uploads
 * go straight to store. Chunked uploads first write each chunk to chunks/<md5>/<index>, and
 * checkChunk reports whether a chunk is already complete. saveFile then joins chunks 0, 1, 2… in
 * order into one stored file and removes the chunk folder. checkMd5 finds an existing row by MD5.
 */
package com.lc.ibps.file.server;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.file.server.api.IAttachmentMgrService;
import com.lc.ibps.file.server.api.IUploadMgrService;
import com.lc.ibps.file.server.api.IUploadService;
import com.lc.ibps.file.server.model.UploadFileVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传服务实现
 *
 */
@Service
public class UploadProvider implements IUploadService, IUploadMgrService {

	@Value("${ibps.file.dir}")
	private String dir;

	@Autowired
	private IAttachmentMgrService attachmentMgrService;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public APIResult<AttachmentPo> uploadFile(MultipartFile file) {
		return uploadFileSpecifiedStoreType(file, null);
	}

	public APIResult<AttachmentPo> uploadFileSpecifiedStoreType(MultipartFile file, String storeType) {
		return store(List.of(file.getResource()), file.getOriginalFilename(), null, storeType);
	}

	public APIResult<AttachmentPo> uploadFile(MultipartFile file, UploadFileVo uploadFileVo) {
		// The chunk branch only writes the chunk file and adds no table row, so the result data is
		// null.
		if (!uploadFileVo.getIsChunk()) {
			return store(List.of(file.getResource()), uploadFileVo.getFileName(), uploadFileVo.getFileMd5(), uploadFileVo.getStoreType());
		}
		write(List.of(file.getResource()), chunk(uploadFileVo.getFileMd5(), uploadFileVo.getChunk()));
		return new APIResult<>();
	}

	public APIResult<String> checkMd5(String fileMd5) {
		// Returns the first id with that MD5, or null data when none exists.
		return new APIResult<>(jdbcTemplate.queryForList("SELECT id FROM ibps_file_attachment WHERE fileMd5 = ?", String.class, fileMd5).stream().findFirst().orElse(null));
	}

	public APIResult<String> checkChunk(UploadFileVo uploadFileVo) {
		File chunk = chunk(uploadFileVo.getFileMd5(), uploadFileVo.getChunk());
		// "true" only when the chunk file exists and has exactly chunkSize bytes, so a partly
		// written chunk reports "false".
		return new APIResult<>(String.valueOf(chunk.isFile() && chunk.length() == uploadFileVo.getChunkSize()));
	}

	public APIResult<AttachmentPo> saveFile(UploadFileVo uploadFileVo) {
		List<Resource> chunks = new ArrayList<>();
		long size = 0;
		File chunk;
		// Collects consecutive chunks from index 0 and stops at the first gap. Afterwards chunk
		// holds the first missing index, whose parent is still the chunk folder used below.
		while ((chunk = chunk(uploadFileVo.getFileMd5(), chunks.size())).isFile()) {
			chunks.add(new FileSystemResource(chunk));
			size += chunk.length();
		}
		// Two 3-byte chunks sum to 6 and match fileSize 6. On a mismatch nothing is stored and the
		// chunks stay for a retry.
		if (size != uploadFileVo.getFileSize()) {
			throw new IllegalArgumentException("分块共 " + size + " 字节");
		}
		APIResult<AttachmentPo> result = store(chunks, uploadFileVo.getFileName(), uploadFileVo.getFileMd5(), uploadFileVo.getStoreType());
		FileSystemUtils.deleteRecursively(chunk.getParentFile());
		return result;
	}

	private File chunk(String fileMd5, Object chunk) {
		String name = fileMd5 + "/" + chunk;
		// Accepts word characters or hyphens, a slash, then digits, e.g. "m/0". Names with dots or
		// slashes fail, and so does an empty MD5, which gives "/0".
		if (!name.matches("[\\w-]+/\\d+")) {
			throw new IllegalArgumentException("路径越界：" + name);
		}
		return new File(dir, "chunks/" + name);
	}

	private APIResult<AttachmentPo> store(List<Resource> parts, String fileName, String fileMd5, String storeType) {
		// The random UUID serves as both id and relative filePath, so identical content uploaded
		// twice gets two files.
		String id = UUID.randomUUID().toString();
		File dest = new File(dir, id);
		String md5 = write(parts, dest);
		// The client's MD5 is kept when given; otherwise the computed digest is used. typeId
		// starts null.
		AttachmentPo attachmentPo = new AttachmentPo(id, fileName, dest.length(), id, fileMd5 == null ? md5 : fileMd5, storeType, null);
		attachmentMgrService.save(attachmentPo);
		return new APIResult<>(attachmentPo);
	}

	private String write(List<Resource> parts, File dest) {
		dest.getParentFile().mkdirs();
		// DigestOutputStream feeds every written byte to MD5, so the digest covers the parts
		// joined in list order.
		try (DigestOutputStream out = new DigestOutputStream(new FileOutputStream(dest), MessageDigest.getInstance("MD5"))) {
			for (Resource part : parts) {
				try (InputStream in = part.getInputStream()) {
					in.transferTo(out);
				}
			}
			return HexFormat.of().formatHex(out.getMessageDigest().digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
