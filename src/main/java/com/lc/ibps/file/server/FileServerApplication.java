/*
 * Starts the Spring Boot file service. As a controller advice, it turns validation failures and
 * IllegalArgumentException from any handler into an HTTP 400 APIResult whose message comes from
 * the exception.
 */
package com.lc.ibps.file.server;

import com.lc.ibps.cloud.entity.APIResult;

import javax.validation.ConstraintViolationException;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 文件服务启动与错误处理
 *
 */
@SpringBootApplication
@RestControllerAdvice
public class FileServerApplication {

	public static void main(String[] args) {
		SpringApplication.run(FileServerApplication.class, args);
	}

	@ExceptionHandler({ ConstraintViolationException.class, MethodArgumentNotValidException.class, IllegalArgumentException.class })
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	public APIResult<Void> handle(Exception e) {
		// Only the first constraint violation or the first field error is reported.
		// IllegalArgumentException keeps its own text, e.g. "附件不存在：" plus the id from
		// AttachmentProvider.get.
		return new APIResult<>(400, e instanceof ConstraintViolationException c ? c.getConstraintViolations().iterator().next().getMessage()
				: e instanceof MethodArgumentNotValidException m ? m.getFieldError().getDefaultMessage() : e.getMessage(), null);
	}

}
