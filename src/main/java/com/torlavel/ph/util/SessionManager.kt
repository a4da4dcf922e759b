/*
 * Holds the user session. atk lives only in memory, while rtk, mobile, avatar, cr and the
 * biometric flag persist through MMKVManager, which must already be initialized. Both saveSession
 * overloads fill these fields from a login or registration response and set the AppsFlyer customer
 * user ID to the mobile number. logoutAndRestart tears everything down and relaunches the app in a
 * new process.
 */
package com.torlavel.ph.util

import android.content.Context
import android.content.Intent
import android.os.Process
import android.webkit.CookieManager
import android.webkit.WebStorage
import com.appsflyer.AppsFlyerLib
import com.torlavel.ph.data.remote.LoginData
import com.torlavel.ph.data.remote.RegisterData
import com.torlavel.ph.data.remote.UserManager

object SessionManager {

    /**
     * Kept in memory only, so it is empty after each process start and isLoggedIn stays false
     * until it is set again.
     */
    private var _atk: String = ""

    var atk: String
        get() = _atk
        set(value) {
            _atk = value
        }

    /**
     * Only rtk is written to storage. newAtk is lost when the process dies.
     */
    fun updateTokens(newAtk: String, newRtk: String) {
        _atk = newAtk
        rtk = newRtk
    }

    var rtk: String
        get() = MMKVManager.getString(StorageKeys.KEY_RTK)
        set(value) = MMKVManager.putString(StorageKeys.KEY_RTK, value)

    var mobile: String
        get() = MMKVManager.getString(StorageKeys.KEY_MOBILE)
        set(value) = MMKVManager.putString(StorageKeys.KEY_MOBILE, value)

    var avatar: String
        get() = MMKVManager.getString(StorageKeys.KEY_AVATAR, "")
        set(value) = MMKVManager.putString(StorageKeys.KEY_AVATAR, value)

    /**
     * Booleans are stored as "1"/"0". A missing key or any other value reads as false.
     */
    var cr: Boolean
        get() = MMKVManager.getString(StorageKeys.KEY_CR, "") == "1"
        set(value) = MMKVManager.putString(StorageKeys.KEY_CR, if (value) "1" else "0")

    fun isLoggedIn(): Boolean = atk.isNotEmpty()

    /**
     * Depends only on persisted values, so it can be true while isLoggedIn is false.
     */
    fun hasRememberedSession(): Boolean = mobile.isNotEmpty() && rtk.isNotEmpty()

    fun saveSession(loginData: LoginData, phoneNumber: String) {
        mobile = phoneNumber
        // Null response fields become "", which makes hasRememberedSession or isLoggedIn false.
        rtk = loginData.rtk ?: ""
        atk = loginData.atk ?: ""
        AppsFlyerLib.getInstance().setCustomerUserId(mobile)
    }

    fun saveSession(registerData: RegisterData) {
        mobile = registerData.mobile ?: ""
        rtk = registerData.rtk ?: ""
        atk = registerData.atk ?: ""
        AppsFlyerLib.getInstance().setCustomerUserId(mobile)
    }

    var isBiometricBound: Boolean
        get() = MMKVManager.getString(StorageKeys.KEY_BIOMETRIC_BOUND, "") == "1"
        set(value) = MMKVManager.putString(StorageKeys.KEY_BIOMETRIC_BOUND, if (value) "1" else "0")

    /**
     * clearAll wipes every key in the MMKV store, not just the session ones.
     */
    fun clear() {
        _atk = ""
        MMKVManager.clear()
    }

    suspend fun logoutAndRestart(context: Context) {
        // 1. Log out through UserManager
        UserManager.logout()
        
        // 2. Clear all local storage data (atk and the MMKV store)
        clear()
        
        // 3. Purge WebView Cookies and Storage
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
        
        // 4. Clear Cache and Files Directories
        try {
            // deleteRecursively returns false on partial failure rather than throwing, and that
            // result is ignored.
            context.cacheDir.deleteRecursively()
            context.filesDir.deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // 5. Restart App and Kill Process
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // NEW_TASK allows starting from a non-activity context. CLEAR_TASK drops the existing
        // activity stack.
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // Killing the process last means the relaunched activity starts in a fresh process with no
        // in-memory state.
        Process.killProcess(Process.myPid())
    }
}
