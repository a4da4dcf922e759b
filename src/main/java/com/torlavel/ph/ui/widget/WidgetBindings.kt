package com.torlavel.ph.ui.widget

import app.login.LoginBindings

// The widgets keep their child views in a LoginBindings (kind 9 for the navbar: back, close,
// title; kind 8 for the agreement view: space, first box, second box) and read the slots by these
// names.
internal val LoginBindings.state: Any? get() = second
internal val LoginBindings.extra: Any? get() = third
internal val LoginBindings.extra2: Any? get() = fourth
