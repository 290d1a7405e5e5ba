/*
 * Lets a holder hand out its Context, typed as the caller expects.
 */
package com.example.sharelib.dialog;

import android.content.Context;

public interface IContext {

    <T extends Context> T getAppContext();
}
