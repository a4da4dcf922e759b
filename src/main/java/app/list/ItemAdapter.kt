package app.list

/** The terms list's adapter, as the row-click listener (ActionClickListener kind 9) names it. */
typealias ItemAdapter = app.account.TermsItemAdapter

typealias ListItem = app.account.TermsItem
