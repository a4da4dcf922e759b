package caselist

/** One entry of the debug case list: its label and what a tap does. */
class CaseItem(val title: String, val action: () -> Unit)
