/*
 * Drives the account tab. inflateBinding checks thirteen views and keeps twelve in the binding.
 * initViews shows the session's mobile number, labels nine rows and wires the avatar, the number
 * and each row to a MineFragmentClickListener with its own code from 0 to 10. User data loads
 * through a coroutine on the view lifecycle scope, started from initViews, from onResume and
 * whenever the fragment becomes visible again. clickHistory is shared by recordClick and onResume:
 * recordClick keeps the last nine codes and opens CaseActivity when they equal clickSequence, and
 * onResume wipes it.
 */
package com.torlavel.ph.ui.mine

import app.ui.callback.ActivityCallbacks
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseFragment
import com.torlavel.ph.ui.case_.CaseActivity
import com.torlavel.ph.ui.widget.CircularImageView
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.util.SessionManager
import databinding.FragmentMineBinding
import kotlinx.coroutines.launch
import app.account.MineFragmentClickListener
import app.account.MineUserInfoCoroutine
import rows.RowItemBinding

class MineFragment : BaseFragment<FragmentMineBinding>() {

    /**
     * The target pattern of click codes. Its length of nine also caps how many entries
     * clickHistory keeps.
     */
    val clickSequence = listOf(1, 1, 1, 2, 2, 2, 1, 1, 2)
    /**
     * Rolling window of the most recent codes passed to recordClick, oldest first. It is cleared
     * on a match and on every onResume.
     */
    val clickHistory = ArrayList<Int>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding {
        // Inflated against the container without attaching, so the container's layout params apply
        // while attaching is left to the fragment manager.
        val view = inflater.inflate(R.layout.fragment_mine, container, false)
        var missingId = R.id.avatar
        run {
            val avatar = d_2.j(R.id.avatar, view) as CircularImageView? ?: return@run
            missingId = R.id.settlement_row
            val settlementRow = RowItemBinding.bind(d_2.j(R.id.settlement_row, view) ?: return@run)
            missingId = R.id.about_us_row
            val aboutUsRow = RowItemBinding.bind(d_2.j(R.id.about_us_row, view) ?: return@run)
            missingId = R.id.help_center_row
            val helpCenterRow = RowItemBinding.bind(d_2.j(R.id.help_center_row, view) ?: return@run)
            missingId = R.id.my_account_row
            val myAccountRow = RowItemBinding.bind(d_2.j(R.id.my_account_row, view) ?: return@run)
            missingId = R.id.refer_row
            val referRow = RowItemBinding.bind(d_2.j(R.id.refer_row, view) ?: return@run)
            missingId = R.id.transaction_history_row
            val transactionHistoryRow = RowItemBinding.bind(d_2.j(R.id.transaction_history_row, view) ?: return@run)
            missingId = R.id.upgrade_row
            val upgradeRow = RowItemBinding.bind(d_2.j(R.id.upgrade_row, view) ?: return@run)
            missingId = R.id.contact_us_row
            val contactUsRow = RowItemBinding.bind(d_2.j(R.id.contact_us_row, view) ?: return@run)
            missingId = R.id.version_updates_row
            val versionUpdatesRow = RowItemBinding.bind(d_2.j(R.id.version_updates_row, view) ?: return@run)
            missingId = R.id.navbar
            // The navbar only has to exist; it is not passed to the binding.
            d_2.j(R.id.navbar, view) as CommonNavbar? ?: return@run
            missingId = R.id.tv_mobile
            val tvMobile = d_2.j(R.id.tv_mobile, view) as TextView? ?: return@run
            missingId = R.id.swipe_refresh
            val swipeRefresh = d_2.j(R.id.swipe_refresh, view) as SwipeRefreshLayout? ?: return@run
            return FragmentMineBinding(
                view as LinearLayout, avatar, settlementRow, aboutUsRow, helpCenterRow, myAccountRow,
                referRow, transactionHistoryRow, upgradeRow, contactUsRow, versionUpdatesRow, tvMobile, swipeRefresh
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        // Shows whatever SessionManager.mobile holds when initViews runs; this line is not re-run
        // by the later data loads in this file.
        binding.tvMobile.text = SessionManager.mobile

        // Codes 0 and 4 go to the avatar and the number, and 5 to 10 and 1 to 3 go to the rows. No
        // two views here share a code.
        binding.avatar.setOnClickListener(MineFragmentClickListener(this, 0))
        binding.tvMobile.setOnClickListener(MineFragmentClickListener(this, 4))

        binding.myAccountRow.apply {
            titleView.text = getString(R.string.v5_my_account)
            iconView.setImageResource(R.drawable.v5_my_account)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 5))
        }

        binding.transactionHistoryRow.apply {
            titleView.text = getString(R.string.v5_transaction_history)
            iconView.setImageResource(R.drawable.v5_transaction_history)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 6))
        }

        binding.referRow.apply {
            titleView.text = getString(R.string.v5_refer_to_earn)
            iconView.setImageResource(R.drawable.v5_refer_to_earn)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 7))
        }

        binding.helpCenterRow.apply {
            titleView.text = getString(R.string.v5_help_center)
            iconView.setImageResource(R.drawable.v5_help_center)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 8))
        }

        binding.upgradeRow.apply {
            titleView.text = getString(R.string.v5_upgrade)
            // The upgrade and settlement rows share the same icon and differ only in title and
            // code.
            iconView.setImageResource(R.drawable.v5_system_settings)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 9))
        }

        binding.settlementRow.apply {
            titleView.text = getString(R.string.v5_settlement)
            iconView.setImageResource(R.drawable.v5_system_settings)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 10))
        }

        binding.aboutUsRow.apply {
            titleView.text = getString(R.string.v5_abouts_bpi)
            iconView.setImageResource(R.drawable.v5_about_us)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 1))
        }

        binding.versionUpdatesRow.apply {
            titleView.text = getString(R.string.v5_version_updates)
            iconView.setImageResource(R.drawable.v5_version_updates)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 2))
        }

        binding.contactUsRow.apply {
            titleView.text = getString(R.string.v5_contact_us)
            iconView.setImageResource(R.drawable.v5_contact_us)
            rowLayout.setOnClickListener(MineFragmentClickListener(this@MineFragment, 3))
        }

        binding.swipeRefresh.setOnRefreshListener(ActivityCallbacks(this@MineFragment, 6))

        loadUserData()
    }

    fun loadUserData() {
        // The scope belongs to the view lifecycle, so a load still running when the view is
        // destroyed is cancelled with it. Each call starts a separate coroutine rather than
        // replacing a running one.
        viewLifecycleOwner.lifecycleScope.launch(block = MineUserInfoCoroutine(this@MineFragment, null))
    }

    /** Pull-to-refresh reloads the user data. */
    fun refresh() = loadUserData()

    /**
     * Appends the code, then drops the oldest entry once the list exceeds nine, so only the newest
     * nine are compared. For example, with history 2,1,1,1,2,2,2,1,1, a click of 2 makes ten
     * entries. The leading 2 is dropped, and the list becomes 1,1,1,2,2,2,1,1,2, which matches.
     */
    fun recordClick(clickType: Int) {
        clickHistory.add(clickType)

        if (clickHistory.size > clickSequence.size) {
            clickHistory.removeAt(0)
        }

        // Opens CaseActivity once the latest clicks match clickSequence
        if (clickHistory == clickSequence) {
            // Clearing first means the next match needs nine fresh clicks, not just one more.
            clickHistory.clear()
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the match completes.
            val context = requireContext()
            context.startActivity(Intent(context, CaseActivity::class.java))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again after being hidden gets no onResume, so this reload covers screen
        // switches that only toggle visibility.
        if (!hidden) {
            loadUserData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing here means a partly entered pattern does not survive leaving and returning to
        // the screen.
        clickHistory.clear()
        loadUserData()
    }
}
