package com.lc.ibps.file.server;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 文件服务接口测试
 *
 */
@SpringBootTest
@AutoConfigureMockMvc
class FileServerApplicationTests {

	@TempDir
	static Path dir;

	@DynamicPropertySource
	static void properties(DynamicPropertyRegistry registry) {
		registry.add("ibps.file.dir", dir::toString);
	}

	@Autowired
	private MockMvc mvc;

	private ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
		return mvc.perform(json == null ? request : request.contentType(MediaType.APPLICATION_JSON).content(json));
	}

	@Test
	void attachmentJobs() throws Exception {
		call(post("/file/attachment/save"), "{\"fileName\":\"报告.txt\",\"totalBytes\":3,\"filePath\":\"a\",\"typeId\":\"t1\"}").andExpect(jsonPath("$.state").value(200));
		String query = call(post("/file/attachment/query"), "{\"parameters\":{\"fileName\":\"报告\",\"typeId\":\"t1\"},\"limit\":1}")
				.andExpect(jsonPath("$.data.totalCount").value(1)).andReturn().getResponse().getContentAsString();
		String id = JsonPath.read(query, "$.data.dataResult[0].id");
		call(post("/file/attachment/modifyName").param("attachmentId", id).param("fileName", "新报告.txt"), null);
		call(post("/file/attachment/setCategory").param("attachmentIds", id).param("typeId", "t2"), null);
		call(get("/file/attachment/get").param("attachmentId", id), null).andExpect(jsonPath("$.data.fileName").value("新报告.txt")).andExpect(jsonPath("$.data.typeId").value("t2"));
		call(post("/file/attachment/transfer"), "{\"id\":\"" + id + "\",\"key\":\"fileName,totalBytes\"}").andExpect(jsonPath("$.data['" + id + "'].totalBytes").value("3"));
		call(post("/file/attachment/remove").param("attachmentIds", id), null).andExpect(jsonPath("$.state").value(200));
		call(get("/file/attachment/get").param("attachmentId", id), null).andExpect(status().isBadRequest()).andExpect(jsonPath("$.state").value(400));
	}

	@Test
	void blankAttachmentIdRefused() throws Exception {
		call(get("/file/attachment/get").param("attachmentId", " "), null).andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("附件ID不能为空"));
	}

}
