/*
 * Forwards debug and error messages, with an optional throwable, straight to Logcat under the
 * caller's tag.
 */
package com.torlavel.ph.util

import android.util.Log

/** Thin wrapper over android.util.Log. */
object LogUtils {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
