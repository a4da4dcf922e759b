package login

/** ResetPwdActivity and SetPasswordActivity name the password-field watcher by this name. */
typealias PasswordChangeListener = app.login.PasswordTextWatcher2
