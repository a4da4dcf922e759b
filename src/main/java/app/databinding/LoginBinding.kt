package app.databinding

/** The login code-sending helper reads the login screen's binding by this name. */
typealias LoginBinding = binding.LayoutLoginBinding
