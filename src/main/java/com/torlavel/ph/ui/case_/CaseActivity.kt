package com.torlavel.ph.ui.case_

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.U_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import caselist.CaseAdapter
import caselist.CaseItem
import caselist.CaseItemAction
import caselist.CaseResultCallback
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import databinding.ActivityCaseBinding

/**
 * Case list activity displaying case options as a list.
 */
class CaseActivity: BaseActivity<ActivityCaseBinding>() {

    /**
     * View binding initializer for CaseActivity.
     * This function inflates and returns the ViewBinding instance for the activity layout,
     * which is required by BaseActivity to access UI components type-safely.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityCaseBinding {
        // Inflated without a parent. The root is later cast to LinearLayout.
        val view = inflater.inflate(2131492894, null, false)
        // Holds the ID of the view being looked up, so the exception names the first missing one.
        var id = 2131296741
        val navbar = d_2.j(2131296741, view) as CommonNavbar?
        if (navbar != null) {
            id = 2131296837
            val recyclerView = d_2.j(2131296837, view) as RecyclerView?
            if (recyclerView != null) {
                return ActivityCaseBinding(view as LinearLayout, navbar, recyclerView)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // Any missing child aborts binding, with its resource name in the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Companion object for CaseActivity, used for flags or constants if needed.
     */
    companion object {
        const val DEFAULT_FLAG2 = 0
    }

    /**
     * Activity Result Launcher for Liveness Detection activity.
     * Handles the result when the activity returns.
     */
    val livenessLauncher = registerForActivityResult(U_2(3), CaseResultCallback(this, 0))

    /**
     * Activity Result Launcher for QR Scan activity.
     * Handles the result when the activity returns.
     */
    val qrScanLauncher = registerForActivityResult(U_2(3), CaseResultCallback(this, 1))

    // ================================
    // Initialize views and click handling
    // ================================
    override fun initViews() {
        with(binding.navbar) {
            CommonNavbar.setup(this, this@CaseActivity)
        }

        // List order is display order. Each action carries the index 0 or 1 in the same order as
        // the entries.
        val items = listOf(
            CaseItem(
                "Start Liveness Detection",
                CaseItemAction(this@CaseActivity, 0)
            ),
            CaseItem(
                "Start QR Scan",
                CaseItemAction(this@CaseActivity, 1)
            ),
        )

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@CaseActivity)
            adapter = CaseAdapter(items)
            addItemDecoration(DividerItemDecoration(this@CaseActivity, DividerItemDecoration.VERTICAL))
        }
    }

}
