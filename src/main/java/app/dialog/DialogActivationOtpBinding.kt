package app.dialog

/** The reset/unlock click listener reads the ID step's binding by this name. */
typealias DialogActivationOtpBinding = layouts.LayoutStepIdBinding
