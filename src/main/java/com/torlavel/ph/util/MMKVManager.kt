/*
 * Wraps one MMKV store named by the package name, opened in multi-process mode so the app's
 * processes share it. init must run first, because instance throws until it has.
 */
package com.torlavel.ph.util

import android.content.Context
import com.tencent.mmkv.MMKV

object MMKVManager {

    /**
     * Stays null until init, so every accessor depends on init having run.
     */
    private var mmkv: MMKV? = null

    val instance: MMKV
        get() = mmkv ?: throw IllegalStateException("MMKVManager must be initialized first")

    fun init(context: Context) {
        MMKV.initialize(context)
        // The package name is passed both as the store ID and as the encryption key argument.
        mmkv = MMKV.mmkvWithID(context.packageName, MMKV.MULTI_PROCESS_MODE, context.packageName)
    }

    fun putString(key: String, value: String) {
        LogUtils.d("MMKVManager", "putString: $key = $value")
        instance.encode(key, value)
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // decodeString can return null, so the default is applied again here.
        val result = instance.decodeString(key, defaultValue) ?: defaultValue
        LogUtils.d("MMKVManager", "getString: $key = $result")
        return result
    }

    fun remove(key: String) {
        instance.removeValueForKey(key)
    }

    fun clear() {
        instance.clearAll()
    }
}
