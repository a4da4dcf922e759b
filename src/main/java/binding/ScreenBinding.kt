package binding

/** The account screens import the common view-binding type by this name. */
typealias ScreenBinding = androidx.viewbinding.ViewBinding
