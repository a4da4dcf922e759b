package app.list

/** The terms list's adapter, as the row-click listener (ActionClickListener.ACTION_ITEM_CLICK) names it. */
typealias ItemAdapter = app.account.TermsItemAdapter

typealias ListItem = app.account.TermsItem
