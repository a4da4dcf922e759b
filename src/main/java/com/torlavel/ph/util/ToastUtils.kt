/*
 * Shows a centered toast with a custom layout. The resource overload resolves the string and
 * delegates to the text version.
 */
package com.torlavel.ph.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.torlavel.ph.R

object ToastUtils {
    const val LENGTH_SHORT = Toast.LENGTH_SHORT
    const val LENGTH_LONG = Toast.LENGTH_LONG

    fun show(context: Context, message: String, duration: Int = LENGTH_SHORT) {
        // Inflated without a parent, so root layout params in the XML are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_toast_message, null)
        val textView = view.findViewById<TextView>(R.id.tv_message)
        textView.text = message

        // Built on the application context so the toast does not hold the caller's context.
        val systemToast = Toast(context.applicationContext)
        systemToast.view = view
        systemToast.setGravity(Gravity.CENTER, 0, 0)
        systemToast.duration = duration
        systemToast.show()
    }

    fun show(context: Context, resId: Int, duration: Int = LENGTH_SHORT) {
        show(context, context.getString(resId), duration)
    }
}
