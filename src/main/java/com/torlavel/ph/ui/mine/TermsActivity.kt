/*
 * Shows the terms screen: inflateBinding requires the navbar and the recycler view and wraps them
 * in a TermsBinding. initViews sets up the navbar and then starts TermsLifecycleCoroutine in
 * lifecycleScope with this activity.
 */
package com.torlavel.ph.ui.mine

import app.account.TermsLifecycleCoroutine
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import databinding.TermsBinding
import kotlinx.coroutines.launch

/**
 * 条款页面
 *
 * @see TermsBinding
 */
class TermsActivity : BaseActivity<TermsBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): TermsBinding {
        val view = inflater.inflate(R.layout.activity_terms, null, false)
        // 当前查找的 ID，缺失时用于报错
        var missingId = R.id.navbar
        // The navbar is checked before the recycler view, so if both are missing the error names
        // navbar.
        val navbar = d_2.j(R.id.navbar, view) as CommonNavbar?
        if (navbar != null) {
            missingId = R.id.recycler_view
            val recyclerView = d_2.j(R.id.recycler_view, view) as RecyclerView?
            if (recyclerView != null) {
                return TermsBinding(view as LinearLayout, navbar, recyclerView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        // 初始化 navbar
        CommonNavbar.setup(binding.navbar, this)

        // Launching in lifecycleScope ties the coroutine to this activity, so it is cancelled when
        // the activity is destroyed; the second argument is passed as null.
        lifecycleScope.launch(block = TermsLifecycleCoroutine(this, null))
    }
}
