/*
 * Shows a list of loan products in a RecyclerView inside a pull-to-refresh layout. The binding is
 * built by inflating a layout and checking that the navbar, the list and the refresh view all
 * exist. initViews attaches the adapter and its callbacks, then starts the first load. loadLoans
 * runs LoadLoanProductsAction in a coroutine, and the fragment reruns it whenever it is shown
 * again or resumed while visible.
 */
package com.torlavel.ph.ui.loan

import app.loan.LoanFragmentLifecycleCollector
import app.loan.LoadLoanProductsAction
import app.loan.LoanProductAdapter
import app.loan.UiCallback
import app.ui.callback.ActivityCallbacks
import app.ui.callback.HomeActionHandler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseFragment
import com.torlavel.ph.ui.widget.CommonNavbar
import kotlinx.coroutines.launch
import databinding.FragmentLoanBinding

class LoanFragment : BaseFragment<FragmentLoanBinding>() {

    /**
     * The adapter starts with an empty list, so the RecyclerView renders no rows until items is
     * replaced.
     */
    val adapter = LoanProductAdapter().apply {
        items = emptyList()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoanBinding {
        val view = inflater.inflate(2131492942, container, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var id = 2131296741
        // The navbar is only checked for presence and is not kept in the binding. Before each
        // lookup, id moves to the view being sought, so the exception below names the first view
        // that failed.
        if ((d_2.j(2131296741, view) as CommonNavbar?) != null) {
            id = 2131296838
            val recyclerView = d_2.j(2131296838, view) as RecyclerView?
            if (recyclerView != null) {
                id = 2131296909
                val refreshLayout = d_2.j(2131296909, view) as SwipeRefreshLayout?
                if (refreshLayout != null) {
                    // The layout root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return FragmentLoanBinding(view as ConstraintLayout, recyclerView, refreshLayout)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        adapter.onItemClick = UiCallback(this, 1)
        adapter.onRetry = HomeActionHandler(this, 2)

        binding.refreshLayout.setOnRefreshListener(ActivityCallbacks(this, 2))
        loadLoans()
    }

    fun loadLoans() {
        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
        lifecycleScope.launch { LoadLoanProductsAction(this@LoanFragment)() }
    }

    /** Pull-to-refresh reloads the products. */
    fun refresh() = loadLoans()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This reloads only on the change to shown, so revealing the fragment through a show
        // transaction refreshes the list.
        if (!hidden) {
            loadLoans()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming while hidden skips the load; the reload then happens through onHiddenChanged
        // once the fragment is shown.
        if (isVisible && !isHidden) {
            loadLoans()
        }
    }
}
