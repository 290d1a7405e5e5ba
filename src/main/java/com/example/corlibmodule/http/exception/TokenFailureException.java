/*
 * Unchecked exception for an expired login token, thrown by ResponseInterceptor on code 40002.
 */
package com.example.corlibmodule.http.exception;

/**
 * token 失效
 */
public class TokenFailureException extends RuntimeException{

    public TokenFailureException(String detailMessage) {
        super(detailMessage);
    }
}
