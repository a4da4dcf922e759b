package com.torlavel.ph.ui.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torlavel.ph.R

/**
 * Modal spinner shown while a request runs. It can be shown as a DialogFragment with
 * show(fragmentManager, tag), or, when built for an activity, with show() / cancel().
 */
class LoadingDialog() : DialogFragment() {
    private var host: FragmentManager? = null
    private var shown = false

    constructor(activity: FragmentActivity) : this() {
        host = activity.supportFragmentManager
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val size = (96 * context.resources.displayMetrics.density).toInt()
        val content = FrameLayout(context).apply {
            setBackgroundResource(R.drawable.bg_loading_dialog)
            addView(ProgressBar(context), FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER))
        }
        return Dialog(context).apply {
            setContentView(content, FrameLayout.LayoutParams(size, size))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
    }

    /** True from show() until cancel(), including while the fragment is still being added. */
    val isShowing: Boolean
        get() = shown || dialog?.isShowing == true

    /** Shows the dialog in the activity it was built for; does nothing if already shown. */
    fun show() {
        val fragmentManager = host ?: return
        if (shown || fragmentManager.isStateSaved) return
        shown = true
        show(fragmentManager, "LoadingDialog")
    }

    /** Dismisses the dialog if show() or show(fragmentManager, tag) put it up. */
    fun cancel() {
        if (!shown && dialog == null) return
        shown = false
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        shown = false
        super.onDismiss(dialog)
    }
}
