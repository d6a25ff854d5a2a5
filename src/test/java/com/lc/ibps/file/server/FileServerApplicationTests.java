package com.lc.ibps.file.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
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

	MockHttpServletResponse call(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse();
	}

	String read(MockHttpServletRequestBuilder request, String path) throws Exception {
		return String.valueOf((Object) JsonPath.read(call(request).getContentAsString(UTF_8), path));
	}

	static MockHttpServletRequestBuilder json(String url, String content) {
		return post(url).contentType("application/json").content(content);
	}

	@Test
	void attachmentJobs() throws Exception {
		call(json("/file/attachment/save", "{\"fileName\":\"report\",\"filePath\":\"a\",\"typeId\":\"t1\"}"));
		String id = read(json("/file/attachment/query", "{\"parameters\":{\"fileName\":\"port\",\"typeId\":\"t1\"},\"pageNo\":1,\"limit\":1}"), "$.data.dataResult[0].id");
		call(post("/file/attachment/modifyName?fileName=n&attachmentId=" + id));
		call(post("/file/attachment/setCategory?typeId=t2&attachmentIds=" + id));
		assertEquals("{fileName=n, typeId=t2}", read(json("/file/attachment/transfer", "{\"id\":\"" + id + "\",\"key\":\"fileName,typeId\"}"), "$.data['" + id + "']"));
		call(post("/file/attachment/remove?attachmentIds=" + id));
		assertEquals("附件不存在：" + id, read(get("/file/attachment/get?attachmentId=" + id), "$.message"));
		assertEquals("附件ID不能为空", read(get("/file/attachment/get?attachmentId="), "$.message"));
	}

}
