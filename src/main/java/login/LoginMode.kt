package login

/** The login screen and its result callback name the step enum in this package. */
typealias LoginMode = app.login.LoginMode
