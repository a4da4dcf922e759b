/*
 * Shows a list with pull-to-refresh, a draggable floating view and a button, and reloads its data
 * when the view is set up, when it is resumed while visible and when it is unhidden.
 * inflateBinding looks up each required child in turn and fails with the resource name of the
 * first one missing. After initViews wires the adapter and listeners, every reload goes through
 * loadData, which resets two views' visibility and starts loadHomeData in the fragment's lifecycle
 * scope.
 */
package com.torlavel.ph.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseFragment
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.ui.widget.DraggableFloatingView
import com.google.android.material.button.MaterialButton
import databinding.FragmentHomeBinding
import app.ui.callback.HomeActionHandler
import app.ui.callback.HomeAdapter
import homeui.HomeButtonClickListener
import app.ui.callback.HomeClickHandler
import homeui.HomeFloatingClickHandler
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    /**
     * Set in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: HomeAdapter

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentHomeBinding {
        val view = inflater.inflate(2131492941, container, false)
        // id of the view currently being looked up, reported if it is missing
        var id = 2131296409
        // Each lookup is cast to a nullable type, and a null result ends the chain, so the throw
        // below names whatever id holds at that point; for example, if the RecyclerView lookup
        // fails, id is 2131296836.
        val button = d_2.j(2131296409, view) as MaterialButton?
        if (button != null) {
            id = 2131296558
            val floatingView = d_2.j(2131296558, view) as DraggableFloatingView?
            if (floatingView != null) {
                id = 2131296633
                val layout = d_2.j(2131296633, view) as LinearLayout?
                if (layout != null) {
                    id = 2131296741
                    // The navbar is only checked for presence and is not passed to the binding
                    // constructor.
                    if ((d_2.j(2131296741, view) as CommonNavbar?) != null) {
                        id = 2131296836
                        val recyclerView = d_2.j(2131296836, view) as RecyclerView?
                        if (recyclerView != null) {
                            id = 2131296909
                            val swipeRefresh = d_2.j(2131296909, view) as SwipeRefreshLayout?
                            if (swipeRefresh != null) {
                                id = 2131296966
                                val textView = d_2.j(2131296966, view) as TextView?
                                if (textView != null) {
                                    return FragmentHomeBinding(
                                        view as ConstraintLayout, button, floatingView, layout,
                                        recyclerView, swipeRefresh, textView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        // The adapter starts with an empty list.
        val list = emptyList<Any>()
        adapter = HomeAdapter(
            list,
            HomeClickHandler(this, 0),
            HomeClickHandler(this, 1),
            HomeActionHandler(this, 0)
        )

        binding.recyclerView.apply {
            requireContext()
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HomeFragment.adapter
        }

        binding.swipeRefresh.setOnRefreshListener {
            loadData()
        }

        binding.floatingView.setOnFloatingClick(HomeFloatingClickHandler(this, 0))
        binding.button.setOnClickListener(HomeButtonClickListener(this, 0))
        loadData()

    }

    fun loadData() {
        // Before every load, emptyLayout is hidden and swipeRefresh is shown again.
        binding.emptyLayout.visibility = View.GONE
        binding.swipeRefresh.visibility = View.VISIBLE
        // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed, not when only its view is.
        lifecycleScope.launch { loadHomeData(this@HomeFragment) }
    }

    /** Pull-to-refresh and the retry button reload the data. */
    fun refresh() = loadData()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads each time the fragment is shown again after a hide.
        if (!hidden) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Limits reloads on resume to a fragment whose view is attached and visible, so a hidden
        // fragment waits for onHiddenChanged. On the first resume, this load can follow the one
        // initViews already started.
        if (isVisible && !isHidden) {
            loadData()
        }
    }
}
