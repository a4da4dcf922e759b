package login

/** The login screen names its fast-login delegate in this package. */
typealias FastLoginDelegate = app.login.LoginBindings
