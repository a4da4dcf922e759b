package databinding

/** The fast-login helpers read the login screen's binding by this name. */
typealias ActivityLoginBinding = binding.LayoutLoginBinding
