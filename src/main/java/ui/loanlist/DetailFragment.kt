package ui.loanlist

/**
 * Codes of the secondary actions on a loan card, passed to the adapter's onActionClick.
 */
object DetailFragment {
    const val ACTION_HELP = 1
    const val ACTION_RECORDS = 2
    const val ACTION_FAQ = 3
    const val ACTION_REPAY = 4
    const val ACTION_PROGRESS = 5
}
