package screens

/** The unlock screen names its step enum in this package. */
typealias UnlockState = app.login.UnlockStep
