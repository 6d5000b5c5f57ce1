/*
 * Sends error messages to Logcat under the given tag.
 */
package com.galbetor.app.utils

import android.util.Log

object Debug {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
