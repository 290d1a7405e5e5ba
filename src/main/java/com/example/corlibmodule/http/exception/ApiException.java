/*
 * Unchecked exception carrying an API-level error message, such as NewStarObservable's
 * empty-response case.
 */
package com.example.corlibmodule.http.exception;

/**
 * 自定义Api异常
 */
public class ApiException extends RuntimeException {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
