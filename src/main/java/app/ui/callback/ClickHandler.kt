/*
 * Handles taps for several screens and widgets through one View.OnClickListener, with kind
 * choosing which cast and action run. Depending on kind, a click refreshes the home screen, closes
 * a screen, toggles a widget, or launches a coroutine task on the activity's lifecycleScope. Kind
 * 5 also clears the session and restarts at the login screen. The clicked view is never read, so
 * the outcome depends only on target and kind.
 */
package app.ui.callback

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.ui.home.HomeFragment
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.ui.login.SetPasswordActivity
import com.torlavel.ph.ui.mine.DeactivationSuccessActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.util.SessionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import action.ActionItem
import login.RegisterTask
import login.SetPasswordTask

/** Click listener; [kind] selects the target and what a click does. */
class ClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {
    /**
     * Kinds above 6 treat target as an ActionItem and run its onClick.
     */
    override fun onClick(view: View) {
        val target = this.target
        when (kind) {
            0 -> (target as HomeFragment).refresh()
            1 -> (target as LivenessActivity).finish()
            2 -> {
                val activity = target as RegisterActivity
                activity.lifecycleScope.launch(block = RegisterTask(activity))
            }
            3 -> {
                val activity = target as SetPasswordActivity
                // With an empty phone the click only closes the screen. Otherwise the current
                // password text is read from the binding and handed to SetPasswordTask.
                if (activity.phone.length > 0) {
                    val password = activity.requireBinding().passwordInput.getText()
                    activity.lifecycleScope.launch(block = SetPasswordTask(activity, password))
                } else {
                    activity.finish()
                }
            }
            4 -> {
                (target as BottomSheetDialog).dismiss()
            }
            5 -> {
                val activity = target as DeactivationSuccessActivity
                // The session is cleared before the login screen starts, so the new task begins
                // without the old session.
                SessionManager.clear()
                val intent = Intent(activity, LoginActivity::class.java).apply {
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so Back cannot return to earlier screens.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                activity.startActivity(intent)
                activity.finish()
            }
            6 -> {
                val view1 = target as PasswordInputView
                // The flag is flipped first, and updateVisibility then applies the new state to
                // the view.
                view1.passwordVisible = !view1.passwordVisible
                view1.updateVisibility()
            }
            else -> (target as ActionItem).onClick.invoke()
        }
    }
}
