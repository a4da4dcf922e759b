package viewbinding

/** The base classes name the view-binding interface from this package. */
typealias ViewBinding = androidx.viewbinding.ViewBinding
