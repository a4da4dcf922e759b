package com.torlavel.ph.ui.home

import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.callback.LoanProductLoader
import com.google.android.material.button.MaterialButton
import com.torlavel.ph.ui.widget.DraggableFloatingView
import databinding.FragmentHomeBinding
import kotlinx.coroutines.coroutineScope

// HomeFragment names the views of its binding after the layout ids.
internal val FragmentHomeBinding.button: MaterialButton get() = refreshButton
internal val FragmentHomeBinding.emptyLayout: LinearLayout get() = listContainer
internal val FragmentHomeBinding.swipeRefresh: SwipeRefreshLayout get() = refreshLayout

/** The bubble's tap runs [action]; its result is not used. */
internal fun DraggableFloatingView.setOnFloatingClick(action: () -> Any?) {
    onFloatingClick = { action() }
}

/** Loads the home products (LoanProductLoader) into the fragment's list. */
internal suspend fun loadHomeData(fragment: HomeFragment) = coroutineScope {
    LoanProductLoader(fragment).invoke(this)
}
