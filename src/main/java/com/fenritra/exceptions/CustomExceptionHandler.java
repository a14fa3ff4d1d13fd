/*
 * Turns a CustomException thrown from a controller into a reply with the exception's status and a
 * JSON body holding the numeric status and the message.
 */
package com.fenritra.exceptions;

import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class CustomExceptionHandler {

    @ExceptionHandler(CustomException.class)
    public ResponseEntity<Map<String, Object>> handleCustomException(CustomException e) {
        // Map.of accepts no null values, so the message must be non-null for this body to be
        // built.
        return ResponseEntity.status(e.getStatus())
                .body(Map.of("status", e.getStatus().value(), "message", e.getMessage()));
    }
}
