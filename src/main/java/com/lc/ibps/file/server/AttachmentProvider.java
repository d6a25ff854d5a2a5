/*
 * Keeps attachment metadata rows in table ibps_file_attachment through Spring JDBC and deletes the
 * matching files under the configured directory. save is an upsert keyed by id. modifyName and
 * setCategory read a row with get, copy it with one field changed, and write it back through save.
 * get throws IllegalArgumentException for an unknown id, so a loop over several ids stops at the
 * first missing one, with the earlier ids already applied.
 */
package com.lc.ibps.file.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.vo.IdKeyVo;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.file.server.api.IAttachmentMgrService;
import com.lc.ibps.file.server.api.IAttachmentService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.DataClassRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 附件服务实现
 *
 */
@Service
public class AttachmentProvider implements IAttachmentService, IAttachmentMgrService {

	/**
	 * DataClassRowMapper fills the record's constructor parameters from result columns by name, so
	 * column names must match the component names.
	 */
	private static final DataClassRowMapper<AttachmentPo> MAPPER = new DataClassRowMapper<>(AttachmentPo.class);

	@Value("${ibps.file.dir}")
	private String dir;

	@Autowired
	private NamedParameterJdbcTemplate jdbcTemplate;

	@Autowired
	private ObjectMapper objectMapper;

	public APIResult<Void> save(AttachmentPo attachmentPo) {
		// MERGE with KEY(id) inserts the row or replaces the one with the same id. Values bind by
		// position in the table's column order. A blank or null id gets a fresh UUID, which the
		// empty result does not return.
		jdbcTemplate.getJdbcTemplate().update("MERGE INTO ibps_file_attachment KEY(id) VALUES(?, ?, ?, ?, ?, ?, ?)", StringUtils.hasText(attachmentPo.id()) ? attachmentPo.id() : UUID.randomUUID().toString(),
				attachmentPo.fileName(), attachmentPo.totalBytes(), attachmentPo.filePath(), attachmentPo.fileMd5(), attachmentPo.storeType(), attachmentPo.typeId());
		return new APIResult<>();
	}

	public APIResult<APIPageList<AttachmentPo>> query(APIRequest apiRequest) {
		Map<String, Object> params = new HashMap<>(apiRequest.parameters());
		// The pattern matches the text anywhere in the name, e.g. "port" matches "report"; a
		// missing fileName becomes "%%".
		params.put("fileName", "%" + Objects.toString(params.get("fileName"), "") + "%");
		// Both queries share this FROM clause, so the total count uses the same filters as the
		// page.
		String from = " FROM ibps_file_attachment WHERE fileName LIKE :fileName" + (params.get("typeId") == null ? "" : " AND typeId = :typeId");
		// pageNo is 1-based: pageNo 2 with limit 10 gives LIMIT 10 OFFSET 10. Ordering by id keeps
		// pages stable.
		String page = " ORDER BY id LIMIT " + apiRequest.limit() + " OFFSET " + (apiRequest.pageNo() - 1) * apiRequest.limit();
		return new APIResult<>(new APIPageList<>(jdbcTemplate.query("SELECT *" + from + page, params, MAPPER), jdbcTemplate.queryForObject("SELECT COUNT(*)" + from, params, Long.class)));
	}

	public APIResult<AttachmentPo> get(String attachmentId) {
		return new APIResult<>(jdbcTemplate.query("SELECT * FROM ibps_file_attachment WHERE id = :id", Map.of("id", attachmentId), MAPPER).stream().findFirst()
				.orElseThrow(() -> new IllegalArgumentException("附件不存在：" + attachmentId)));
	}

	public APIResult<Void> modifyName(String attachmentId, String fileName) {
		AttachmentPo po = get(attachmentId).data();
		return save(new AttachmentPo(po.id(), fileName, po.totalBytes(), po.filePath(), po.fileMd5(), po.storeType(), po.typeId()));
	}

	public APIResult<Void> remove(String[] attachmentIds) {
		for (String attachmentId : attachmentIds) {
			// The file is deleted before the row. DownloadProvider.file rejects paths outside dir.
			// A file that is already gone does not stop the row delete, because File.delete
			// returns false rather than throwing.
			DownloadProvider.file(dir, get(attachmentId).data().filePath()).delete();
			jdbcTemplate.update("DELETE FROM ibps_file_attachment WHERE id = :id", Map.of("id", attachmentId));
		}
		return new APIResult<>();
	}

	public APIResult<Map<String, Map<String, String>>> transfer(IdKeyVo vo) {
		Map<String, Map<String, String>> data = new LinkedHashMap<>();
		for (String attachmentId : vo.id().split(",")) {
			// Jackson turns the record into a map keyed by component names, so keys such as
			// "fileName" or "typeId" work and unknown keys give null. For id "a,b" and key
			// "fileName,typeId", the result is {a:{fileName,typeId}, b:{fileName,typeId}} in the
			// order given.
			Map<?, ?> attachment = objectMapper.convertValue(get(attachmentId).data(), Map.class);
			Map<String, String> values = new LinkedHashMap<>();
			for (String key : vo.key().split(",")) {
				values.put(key, Objects.toString(attachment.get(key), null));
			}
			data.put(attachmentId, values);
		}
		return new APIResult<>(data);
	}

	public APIResult<Void> setCategory(List<String> attachmentIds, String typeId) {
		for (String attachmentId : attachmentIds) {
			AttachmentPo po = get(attachmentId).data();
			save(new AttachmentPo(po.id(), po.fileName(), po.totalBytes(), po.filePath(), po.fileMd5(), po.storeType(), typeId));
		}
		return new APIResult<>();
	}

}
