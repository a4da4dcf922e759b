/*
 * Builds the wealth screen's view binding by hand and wires its two buttons and its
 * pull-to-refresh layout to listeners. Both buttons use the WealthClickListener type and are told
 * apart only by the integer passed with each.
 */
package com.torlavel.ph.ui.wealth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.callback.ActivityCallbacks
import clicks.WealthClickListener
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseFragment
import com.torlavel.ph.ui.widget.SemiRoundedButton
import databinding.WealthBinding

class WealthFragment : BaseFragment<WealthBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WealthBinding {
        val view = inflater.inflate(2131492944, container, false)
        // Fails the same way generated view bindings do when a required view is missing
        fun findRequired(id: Int): View = d_2.j(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val button = findRequired(2131296393) as SemiRoundedButton
        val button1 = findRequired(2131296408) as SemiRoundedButton
        // Checked for presence only and not kept in the binding, like the next lookup.
        findRequired(2131296621)
        findRequired(2131296741)
        val layout = findRequired(2131296909) as SwipeRefreshLayout
        return WealthBinding(view as LinearLayout, button, button1, layout)
    }

    override fun initViews() {
        // button1 gets index 0 and button gets index 1, the reverse of their order in the binding.
        binding.button1.setOnClickListener(WealthClickListener(this, 0))
        binding.button.setOnClickListener(WealthClickListener(this, 1))
        // ActivityCallbacks with 8 serves as the swipe-to-refresh listener.
        binding.layout.setOnRefreshListener(ActivityCallbacks(this, 8))
    }
}
