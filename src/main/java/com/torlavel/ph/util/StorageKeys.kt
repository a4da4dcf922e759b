/*
 * Names the keys under which values are stored. The session_ keys back SessionManager's persisted
 * properties, and renaming any value leaves older stored data unreachable.
 */
package com.torlavel.ph.util

object StorageKeys {
    const val KEY_VERSION = "key_version"
    const val KEY_AES_KEY = "aes_key"
    const val KEY_LONGITUDE = "longitude"
    const val KEY_LATITUDE = "latitude"
    const val KEY_DEVICE_ID = "device_id"
    const val KEY_RTK = "session_rtk"
    const val KEY_MOBILE = "session_mobile"
    const val KEY_AVATAR = "session_avatar"
    const val KEY_CR = "session_cr"
    const val KEY_AES_EXPIRED_TIME = "aes_expired_time"
    const val KEY_BIOMETRIC_BOUND = "session_biometric_bound"
}
