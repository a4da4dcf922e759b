package databinding

/** The Home tab binding (refresh button, floating bubble, error layout, list, refresh layout, error text). */
typealias FragmentHomeBinding = viewbinding.DraggableListBinding
