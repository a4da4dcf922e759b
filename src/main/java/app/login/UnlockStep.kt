package app.login

/**
 * Steps of the unlock screen. Back (BackPressedHandler kind 3) and the navbar title go by ordinal,
 * so the order matters: ID is 2 and RESET_PWD is 5.
 */
enum class UnlockStep {
    PHONE,
    OTP,
    ID,
    WAITING,
    FAILED,
    RESET_PWD
}

typealias UnlockState = UnlockStep
