package com.torlavel.ph.ui.home

import app.ui.callback.LoanProductLoader
import com.torlavel.ph.ui.widget.DraggableFloatingView
import kotlinx.coroutines.coroutineScope

/** The bubble's tap runs [action]; its result is not used. */
internal fun DraggableFloatingView.setOnFloatingClick(action: () -> Any?) {
    onFloatingClick = { action() }
}

/** Loads the home products (LoanProductLoader) into the fragment's list. */
internal suspend fun loadHomeData(fragment: HomeFragment) = coroutineScope {
    LoanProductLoader(fragment).invoke(this)
}
