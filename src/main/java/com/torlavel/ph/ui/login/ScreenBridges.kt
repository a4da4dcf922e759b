package com.torlavel.ph.ui.login

import com.torlavel.ph.util.SessionManager

// The login screens call these Kotlin properties in their Java accessor forms.

fun SessionManager.getMobile(): String = mobile

fun SessionManager.getAvatar(): String = avatar

fun SessionManager.isBiometricBound(): Boolean = isBiometricBound

fun SessionManager.setBiometricBound(bound: Boolean) {
    isBiometricBound = bound
}
