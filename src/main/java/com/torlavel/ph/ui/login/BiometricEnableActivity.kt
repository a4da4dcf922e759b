/*
 * Builds a screen from a layout that must contain six views: a SemiRoundedButton, an ImageView, a
 * CommonNavbar and three TextViews. Only the button, the first text view and the navbar are kept
 * in the binding. initViews gives each of the three a BiometricClickListener, told apart by an
 * index, and registers a back-press handler. goToMain replaces the whole task with MainActivity.
 */
package com.torlavel.ph.ui.login

import app.login.BackPressedHandler
import app.login.BiometricClickListener
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.ui.widget.SemiRoundedButton
import databinding.ActivityBiometricEnableBinding

class BiometricEnableActivity : BaseActivity<ActivityBiometricEnableBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ActivityBiometricEnableBinding {
        // The layout is inflated with no parent and is not attached, because it becomes the
        // activity's root view.
        val view = inflater.inflate(2131492892, null, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var id = 2131296397
        val button = d_2.j(2131296397, view) as SemiRoundedButton?
        if (button != null) {
            id = 2131296403
            val textView = d_2.j(2131296403, view) as TextView?
            if (textView != null) {
                id = 2131296617
                if ((d_2.j(2131296617, view) as ImageView?) != null) {
                    id = 2131296741
                    val navbar = d_2.j(2131296741, view) as CommonNavbar?
                    if (navbar != null) {
                        id = 2131296975
                        if ((d_2.j(2131296975, view) as TextView?) != null) {
                            id = 2131296980
                            if ((d_2.j(2131296980, view) as TextView?) != null) {
                                // The root must be a LinearLayout. The ImageView and the last two
                                // text views are only checked for presence and are not passed on.
                                return ActivityBiometricEnableBinding(view as LinearLayout, button, textView, navbar)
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
        // The navbar is set up first, then its back click is overridden.
        CommonNavbar.setup(binding.navbar, this)
        binding.navbar.setOnBackClickListener(BiometricClickListener(this, 0))
        binding.button.setOnClickListener(BiometricClickListener(this, 1))
        binding.textView.setOnClickListener(BiometricClickListener(this, 2))

        // Passing this as the LifecycleOwner keeps the callback active only while the activity is
        // started, and removes it on destroy.
        onBackPressedDispatcher.addCallback(this, BackPressedHandler(this, 0))
    }

    fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK. It
        // clears every activity in the task, so pressing back from MainActivity cannot return to
        // this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK.or(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
