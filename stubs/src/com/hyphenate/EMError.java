// Stand-in for the Hyphenate IM SDK's com.hyphenate.EMError: the error codes the stand-in reports.
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int USER_NOT_FOUND = 204;
    public static final int SERVER_NOT_REACHABLE = 300;
}
