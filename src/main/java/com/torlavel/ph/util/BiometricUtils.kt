package com.torlavel.ph.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG

/** Strong (class 3) biometrics: the kind that can unlock a Keystore signature. */
object BiometricUtils {
    /** One of the BiometricManager.BIOMETRIC_* codes. */
    fun canAuthenticate(context: Context): Int =
        BiometricManager.from(context).canAuthenticate(BIOMETRIC_STRONG)

    fun hasEnrolledBiometrics(context: Context): Boolean =
        canAuthenticate(context) == BiometricManager.BIOMETRIC_SUCCESS

    /** True when the device has a usable sensor, enrolled or not. */
    fun isHardwareDetected(context: Context): Boolean = when (canAuthenticate(context)) {
        BiometricManager.BIOMETRIC_SUCCESS, BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> true
        else -> false
    }

    /** Opens biometric enrolment (API 30+), else the security settings. */
    fun openBiometricSettings(activity: Activity) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent(Settings.ACTION_BIOMETRIC_ENROLL)
                .putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BIOMETRIC_STRONG)
        } else {
            Intent(Settings.ACTION_SECURITY_SETTINGS)
        }
        activity.startActivity(intent)
    }
}
