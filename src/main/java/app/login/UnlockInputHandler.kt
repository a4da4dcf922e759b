package app.login

import androidx.lifecycle.lifecycleScope

import com.torlavel.ph.ui.login.UnlockActivity

import kotlinx.coroutines.launch

/** Receives entered input; [type] 0 verifies an OTP code, any other value submits the entered digits. */
internal class UnlockInputHandler(private val activity: UnlockActivity, private val type: Int) : (String) -> Unit {
    override fun invoke(input: String) {
        when (type) {
            // Keyboard is hidden before the request starts; lifecycleScope cancels the request if
            // the activity is destroyed.
            0 -> { activity.hideKeyboard(); activity.lifecycleScope.launch { activity.VerifyOtpCoroutine(input) } }
            else -> { activity.hideKeyboard(); activity.lifecycleScope.launch { unlockVerifyCoroutine(activity, input) } }
        }
    }
}
