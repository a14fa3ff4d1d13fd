package com.fenritra.exceptions;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * Error that leaves a request with the given status; CustomExceptionHandler writes it as JSON.
 */
@Getter
public class CustomException extends RuntimeException {

    private final HttpStatus status;

    public CustomException(String message, HttpStatus status) {
        super(message);
        this.status = status;
    }
}
