package databinding

/** The case screen binding (navbar and list). */
typealias ActivityCaseBinding = viewbinding.NavbarRecyclerBinding
