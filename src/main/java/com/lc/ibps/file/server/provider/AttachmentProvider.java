package com.lc.ibps.file.server.provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.vo.IdKeyVo;
import com.lc.ibps.common.file.persistence.entity.AttachmentPo;
import com.lc.ibps.file.server.api.IAttachmentMgrService;
import com.lc.ibps.file.server.api.IAttachmentService;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 附件服务实现
 *
 */
@Service
public class AttachmentProvider implements IAttachmentService, IAttachmentMgrService {

	private static final RowMapper<AttachmentPo> MAPPER = BeanPropertyRowMapper.newInstance(AttachmentPo.class);

	@Value("${ibps.file.dir}")
	private String dir;

	@Autowired
	private NamedParameterJdbcTemplate jdbcTemplate;

	@Autowired
	private ObjectMapper objectMapper;

	@Override
	public APIResult<Void> save(AttachmentPo attachmentPo) {
		if (!StringUtils.hasText(attachmentPo.getId())) {
			attachmentPo.setId(UUID.randomUUID().toString());
		}
		jdbcTemplate.update("MERGE INTO ibps_file_attachment KEY(id) VALUES(:id, :fileName, :totalBytes, :filePath, :fileMd5, :storeType, :typeId)", new BeanPropertySqlParameterSource(attachmentPo));
		return new APIResult<>();
	}

	@Override
	public APIResult<APIPageList<AttachmentPo>> query(APIRequest apiRequest) {
		Map<String, Object> params = new HashMap<>(apiRequest.getParameters());
		params.put("fileName", "%" + Objects.toString(params.get("fileName"), "") + "%");
		params.put("limit", apiRequest.getLimit());
		params.put("offset", (apiRequest.getPageNo() - 1) * apiRequest.getLimit());
		String from = " FROM ibps_file_attachment WHERE file_name LIKE :fileName" + (params.get("typeId") == null ? "" : " AND type_id = :typeId");
		APIPageList<AttachmentPo> page = new APIPageList<>();
		page.setDataResult(jdbcTemplate.query("SELECT *" + from + " ORDER BY id LIMIT :limit OFFSET :offset", params, MAPPER));
		page.setTotalCount(jdbcTemplate.queryForObject("SELECT COUNT(*)" + from, params, Long.class));
		return new APIResult<>(page);
	}

	@Override
	public APIResult<AttachmentPo> get(String attachmentId) {
		List<AttachmentPo> list = jdbcTemplate.query("SELECT * FROM ibps_file_attachment WHERE id = :id", Map.of("id", attachmentId), MAPPER);
		if (list.isEmpty()) {
			throw new IllegalArgumentException("附件不存在：" + attachmentId);
		}
		return new APIResult<>(list.get(0));
	}

	@Override
	public APIResult<Void> modifyName(String attachmentId, String fileName) {
		AttachmentPo attachmentPo = get(attachmentId).getData();
		attachmentPo.setFileName(fileName);
		return save(attachmentPo);
	}

	@Override
	public APIResult<Void> remove(String[] attachmentIds) {
		for (String attachmentId : attachmentIds) {
			new File(dir, get(attachmentId).getData().getFilePath()).delete();
			jdbcTemplate.update("DELETE FROM ibps_file_attachment WHERE id = :id", Map.of("id", attachmentId));
		}
		return new APIResult<>();
	}

	@Override
	public APIResult<Map<String, Map<String, String>>> transfer(IdKeyVo vo) {
		Map<String, Map<String, String>> data = new LinkedHashMap<>();
		for (String attachmentId : vo.getId().split(",")) {
			Map<?, ?> attachment = objectMapper.convertValue(get(attachmentId).getData(), Map.class);
			Map<String, String> values = new LinkedHashMap<>();
			for (String key : vo.getKey().split(",")) {
				values.put(key, Objects.toString(attachment.get(key), null));
			}
			data.put(attachmentId, values);
		}
		return new APIResult<>(data);
	}

	@Override
	public APIResult<Void> setCategory(List<String> attachmentIds, String typeId) {
		for (String attachmentId : attachmentIds) {
			AttachmentPo attachmentPo = get(attachmentId).getData();
			attachmentPo.setTypeId(typeId);
			save(attachmentPo);
		}
		return new APIResult<>();
	}

}
