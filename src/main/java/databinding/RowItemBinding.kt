package databinding

/** The list-row binding under the name this package's readers import. */
typealias RowItemBinding = rowitem.RowItemBinding
