package app.login

/**
 * The login screen's fast-login delegate is LoginBindings kind 0 (built with the activity and its
 * binding).
 */
typealias FastLoginDelegate = LoginBindings
