package app.login

/**
 * Steps of the reset-password screen. Back (BackPressedHandler kind 2) goes by ordinal, so the
 * order matters: each of OTP, ID and LIVENESS goes back to the step before it.
 */
enum class ResetStep {
    PHONE,
    OTP,
    ID,
    LIVENESS,
    SET_PWD,
    FAILED
}

typealias ResetPwdStep = ResetStep
