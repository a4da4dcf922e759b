package app.login

/**
 * Steps of the login screen: the phone, code, password and locked steps, and the two fast-login
 * panels of a remembered account.
 */
enum class LoginMode {
    PHONE,
    OTP,
    PWD,
    LOCK,
    FAST_SELECTION,
    FAST_PASSWORD
}
