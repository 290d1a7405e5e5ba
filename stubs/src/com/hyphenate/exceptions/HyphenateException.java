// Stand-in for the Hyphenate IM SDK's com.hyphenate.exceptions.HyphenateException: a failed
// synchronous IM call, with its EMError code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
