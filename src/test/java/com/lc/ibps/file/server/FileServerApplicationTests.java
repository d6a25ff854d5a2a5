/*
 * Drives the HTTP endpoints end to end with MockMvc against the full application context, with
 * files kept under ./target/data. Helpers build JSON posts and one-file multipart uploads of "abc"
 * named 文.txt, and read response fields by JsonPath. Each test feeds the ids returned by one call
 * into later calls, so the steps must run in order.
 */
package com.lc.ibps.file.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 文件服务接口测试
 *
 */
@SpringBootTest(properties = "ibps.file.dir=./target/data")
@AutoConfigureMockMvc
class FileServerApplicationTests {

	@Autowired
	private MockMvc mvc;

	MockHttpServletResponse call(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse();
	}

	String read(MockHttpServletRequestBuilder request, String path) throws Exception {
		// The cast makes the generic result an Object, so String.valueOf(Object) is chosen. A map
		// then prints like {fileName=n, typeId=t2}.
		return String.valueOf((Object) JsonPath.read(call(request).getContentAsString(UTF_8), path));
	}

	static MockHttpServletRequestBuilder json(String url, String content) {
		return post(url).contentType("application/json").content(content);
	}

	static MockHttpServletRequestBuilder upload(String url, String part) {
		return multipart(url).file(new MockMultipartFile(part, "文.txt", null, "abc".getBytes()));
	}

	@Test
	void attachmentJobs() throws Exception {
		call(json("/file/attachment/save", "{\"fileName\":\"report\",\"filePath\":\"a\",\"typeId\":\"t1\"}"));
		// The save sent no id, so the test finds the row by query. "port" matches "report" through
		// the LIKE wrapping, typeId t1 narrows the search, and limit 1 keeps the first row by id.
		String id = read(json("/file/attachment/query", "{\"parameters\":{\"fileName\":\"port\",\"typeId\":\"t1\"},\"pageNo\":1,\"limit\":1}"), "$.data.dataResult[0].id");
		call(post("/file/attachment/modifyName?fileName=n&attachmentId=" + id));
		call(post("/file/attachment/setCategory?typeId=t2&attachmentIds=" + id));
		// transfer returns only the two requested keys, showing that both modifyName and
		// setCategory were saved.
		assertEquals("{fileName=n, typeId=t2}", read(json("/file/attachment/transfer", "{\"id\":\"" + id + "\",\"key\":\"fileName,typeId\"}"), "$.data['" + id + "']"));
		call(post("/file/attachment/remove?attachmentIds=" + id));
		// After remove, get throws for the id and the advice reports its message.
		assertEquals("附件不存在：" + id, read(get("/file/attachment/get?attachmentId=" + id), "$.message"));
		assertEquals("附件ID不能为空", read(get("/file/attachment/get?attachmentId="), "$.message"));
	}

	@Test
	void chunkedUpload() throws Exception {
		// Template for the chunk form; two chunks of chunkSize 3 must add up to fileSize 6.
		String vo = "{\"fileMd5\":\"m\",\"chunk\":\"%d\",\"chunkSize\":3,\"fileName\":\"a\",\"fileSize\":6}";
		for (int chunk = 0; chunk < 2; chunk++) {
			// Merging inside the loop fails with state 400 each time, because the chunks present
			// sum to 0 and then 3 bytes, not 6.
			assertEquals("400", read(json("/file/upload/mergeChunks", vo.formatted(0)), "$.state"));
			// Chunks "ab0" and "ab1" are 3 bytes each, matching chunkSize.
			call(multipart("/file/upload/file").file(new MockMultipartFile("file", ("ab" + chunk).getBytes())).param("uploadFileVo", vo.formatted(chunk)));
		}
		assertEquals("true", read(json("/file/upload/checkChunk", vo.formatted(1)), "$.data"));
		call(json("/file/upload/mergeChunks", vo.formatted(0)));
		// The merged file joins the chunks in index order and is found through MD5 "m", which is
		// stored as the client gave it.
		assertEquals("ab0ab1", call(get("/file/getFileByte?attachmentId=" + read(get("/file/upload/checkMd5?fileMd5=m"), "$.data"))).getContentAsString());
		assertEquals("文件MD5不能为空", read(json("/file/upload/mergeChunks", vo.formatted(0).replace("\"m\"", "\"\"")), "$.message"));
	}

	@Test
	void uploadAndDownloadJobs() throws Exception {
		assertEquals("s", read(upload("/file/upload/storeType?storeType=s", "file"), "$.data.storeType"));
		String id = read(upload("/file/upload", "file"), "$.data.id");
		// No MD5 was sent, so the stored value is the digest computed while writing the three
		// uploaded bytes.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", read(get("/file/attachment/get?attachmentId=" + id), "$.data.fileMd5"));
		assertEquals("attachment; filename*=UTF-8''%E6%96%87.txt", call(get("/file/download?attachmentId=" + id)).getHeader("Content-Disposition"));
		// .txt maps to text/plain, and the chatset parameter is appended as the charset.
		assertEquals("text/plain;charset=GBK", call(get("/file/preview?chatset=GBK&attachmentId=" + id)).getContentType());
		call(post("/file/delete?attachmentIds=" + id));
		// After delete the attachment is gone, so the lookup throws and the response is 400.
		assertEquals(400, call(get("/file/getPdf?attachmentId=" + id)).getStatus());
		// A file placed directly under the data directory can be served by path and is then
		// removed because delete=true.
		Files.writeString(Path.of("target/data/r"), "r");
		assertEquals("r", call(post("/file/downloadByPath?filePath=r&fileName=r&delete=true")).getContentAsString());
		assertEquals(false, Files.exists(Path.of("target/data/r")));
		assertEquals("upfile", read(get("/file/ueditor/action?action=config"), "$.imageFieldName"));
		// The ueditor upload returns a getImage url, and fetching it returns the uploaded bytes.
		assertEquals("abc", call(get(read(upload("/file/ueditor/action?action=uploadfile", "upfile"), "$.url"))).getContentAsString());
		assertEquals("账号", call(get("/file/download/example/employee")).getContentAsString(UTF_8).split(",")[0]);
	}

}
