package bindings

// The main and unlock screens import their view bindings (written in viewbinding/) under this package.
typealias ActivityMainBinding = viewbinding.ActivityMainBinding
typealias ActivityUnlockBinding = viewbinding.ActivityUnlockBinding
