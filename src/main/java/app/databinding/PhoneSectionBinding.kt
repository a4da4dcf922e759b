package app.databinding

/** The reset/unlock click listener reads the phone step's binding by this name. */
typealias PhoneSectionBinding = bindings.LayoutStepPhoneBinding
