package com.lc.ibps.file.server;

import com.lc.ibps.cloud.entity.APIResult;

import javax.validation.ConstraintViolationException;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 校验与业务错误的统一返回
 *
 */
@RestControllerAdvice
public class ExceptionAdvice {

	@ExceptionHandler({ ConstraintViolationException.class, MethodArgumentNotValidException.class, IllegalArgumentException.class })
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	public APIResult<Void> handle(Exception e) {
		APIResult<Void> result = new APIResult<>();
		result.setState(HttpStatus.BAD_REQUEST.value());
		result.setMessage(e instanceof ConstraintViolationException c ? c.getConstraintViolations().iterator().next().getMessage()
				: e instanceof MethodArgumentNotValidException m ? m.getBindingResult().getFieldError().getDefaultMessage() : e.getMessage());
		return result;
	}

}
