/*
 * Keeps a view binding that exists only while the fragment's view does: onCreateView inflates it
 * through the subclass, onViewCreated then runs initViews, and onDestroyView drops it.
 */
package com.torlavel.ph.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    var _binding: VB? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws NullPointerException.
     */
    val binding: VB
        get() = _binding!!

    /**
     * Inflate the fragment layout using ViewBinding.
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Set up views, click listeners, RecyclerView, etc.
     */
    abstract fun initViews()

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    /**
     * Final, so initViews always runs after the binding has been set.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
