package binding

/** The fast-login helpers read the remembered-account panel's binding by this name. */
typealias SelectionBinding = itembinding.LoanItemBinding
