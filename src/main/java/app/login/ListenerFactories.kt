package app.login

import android.view.View

// LoginActivity writes the two click-listener classes under each other's name: the fast-login
// panel listeners as ActionClickListener(delegate, action) and the step listeners as
// LoginClickListener(action, target, extra). These factories hand each call to the class that does it.

fun ActionClickListener(presenter: FastLoginDelegate, action: Int): View.OnClickListener =
    LoginClickListener(presenter, action)

fun LoginClickListener(action: Int, target: Any?, extra: Any?): View.OnClickListener =
    ActionClickListener(action, target, extra)
