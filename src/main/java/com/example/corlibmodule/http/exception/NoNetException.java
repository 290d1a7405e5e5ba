/*
 * Unchecked exception with a fixed no-network message, thrown by ResponseInterceptor when the
 * device is offline.
 */
package com.example.corlibmodule.http.exception;

/**
 * 没有网络异常
 */
public class NoNetException extends RuntimeException{

    public NoNetException() {
        super("没有网络，请设置");
    }
}
