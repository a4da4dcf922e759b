/*
 * Shows three custom-layout dialogs over a BaseActivity. Each one gets a transparent window
 * background, a width of 85% of the screen and wrap-content height. The error prompt shows a
 * message and runs an optional callback after it closes from OK. The limit-reached dialog runs its
 * callback exactly once, whether closed by OK or any other dismissal. The last two functions hold
 * the same click logic as standalone functions.
 */
package com.torlavel.ph.util

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

object DialogUtils {

    fun showUnavailableDialog(activity: BaseActivity<*>) {
        val dialog = Dialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_unavailable, null)
        dialog.setContentView(view)

        dialog.window?.apply {
            // Color 0 is fully transparent, so only the inflated layout's own background is
            // visible.
            setBackgroundDrawable(ColorDrawable(0))
            val lp = attributes
            // Example: a 1080 px wide screen gives 918 px.
            lp.width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Writing the attributes back is what makes the window apply the new size.
            attributes = lp
        }

        // Both buttons only close the dialog; no callback is run.
        view.findViewById<View>(R.id.btn_no).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    fun showErrorPromptDialog(activity: BaseActivity<*>, message: String, onConfirm: (() -> Unit)? = null) {
        val dialog = Dialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_error_prompt, null)
        dialog.setContentView(view)

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            val lp = attributes
            lp.width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }

        view.findViewById<TextView>(R.id.tv_description).text = message

        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // The dialog closes before the callback runs, so the callback can open another dialog.
            dialog.dismiss()
            onConfirm?.invoke()
        }

        dialog.show()
    }

    fun showLimitReachedDialog(activity: BaseActivity<*>, onConfirm: () -> Unit) {
        val dialog = Dialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_limit_reached, null)
        dialog.setContentView(view)

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            val lp = attributes
            lp.width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }

        val ivOptional = view.findViewById<ImageView>(R.id.iv_avatar_optional)
        
        
        // This flag is shared by the OK listener and the dismiss listener, so onConfirm runs only
        // once.
        var isConfirmed = false
        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            if (!isConfirmed) {
                // Set before dismiss() because dismissing fires the dismiss listener, which then
                // sees true and skips its call.
                isConfirmed = true
                dialog.dismiss()
                onConfirm()
            }
        }
        // 处理关闭逻辑（点击其他区域也视为关闭）
        dialog.setOnDismissListener {
            // Covers closes other than OK, such as the back key or a tap outside the dialog, so
            // the callback still runs.
            if (!isConfirmed) {
                isConfirmed = true
                onConfirm()
            }
        }

        dialog.show()
    }

    /** The OK click of showErrorPromptDialog: dismiss, then run onConfirm. */
    fun handleDialogClick(dialog: Dialog, onConfirm: () -> Unit, view: View) {
        // Dismisses first, then calls onConfirm, the same order as the error prompt's OK.
        dialog.dismiss()
        onConfirm()
    }

    /** The OK click of showLimitReachedDialog: onConfirm runs once, guarded by [confirmed]. */
    fun onLimitReachedConfirm(confirmed: Ref.BooleanRef, dialog: Dialog, onConfirm: () -> Unit, view: View) {
        // The BooleanRef can be shared with a dismiss listener; only the first call dismisses and
        // confirms, and later calls do nothing.
        if (!confirmed.element) {
            confirmed.element = true
            dialog.dismiss()
            onConfirm()
        }
    }
}
