package com.torlavel.ph.ui.wealth

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torlavel.ph.ui.widget.SemiRoundedButton
import databinding.WealthBinding

// WealthFragment names the views of its binding in the order they are found.
internal val WealthBinding.button: SemiRoundedButton get() = buttonOne
internal val WealthBinding.button1: SemiRoundedButton get() = buttonTwo
internal val WealthBinding.layout: SwipeRefreshLayout get() = refreshLayout
