/*
 * Routes back presses through one callback class whose integer kind, fixed at construction,
 * selects the behaviour. The activity constructor takes a caller-chosen kind from 0 to 5 and
 * starts enabled. The function constructor fixes kind 6, and the FragmentManager constructor fixes
 * kind 7 and starts disabled. handleOnBackPressed casts the stored target to the type its kind
 * implies, then steps that screen back one stage, closes it or restarts login.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.ui.mine.DeactivationSuccessActivity
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager

internal class BackPressedHandler : OnBackPressedCallback {

    private val kind: Int
    /**
     * Holds either an activity, a function or a FragmentManager; if a kind is paired with the
     * wrong activity class, the cast in handleOnBackPressed throws ClassCastException.
     */
    private val target: Any

    constructor(activity: BaseActivity<*>, kind: Int) : super(true) {
        this.kind = kind
        this.target = activity
    }

    /**
     * z is the initial enabled state, and the function receives this callback instance when
     * invoked.
     */
    constructor(z: Boolean, function: (OnBackPressedCallback) -> Any?) : super(z) {
        this.kind = 6
        this.target = function
    }

    constructor(fragmentManager: FragmentManager) : super(false) {
        this.kind = 7
        this.target = fragmentManager
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (target as BiometricEnableActivity).navigateNext()
            1 -> {
                val activity = target as LoginActivity
                val current = activity.currentStep
                // The OTP, LOCK and PWD steps return to the phone step. FAST_PASSWORD, or PHONE
                // with fast login enabled, goes to the delegate, and any other step closes the
                // screen.
                if (current != LoginMode.OTP && current != LoginMode.LOCK && current != LoginMode.PWD) {
                    if (current == LoginMode.FAST_PASSWORD) {
                        activity.fastLoginDelegate.handleBackPressed()
                    } else if (current == LoginMode.PHONE && activity.fastLoginEnabled) {
                        activity.fastLoginDelegate.handleBackPressed()
                    } else {
                        activity.finish()
                    }
                } else {
                    activity.showPhoneStep()
                }
            }
            2 -> {
                val activity = target as ResetPwdActivity
                // Matches by ordinal, so reordering ResetPwdStep changes the mapping: ordinals 1
                // to 3 each return to the previous named step, and 0, 4 and 5 close the screen.
                when (activity.currentStep.ordinal) {
                    0, 4, 5 -> activity.finish()
                    1 -> activity.showStep(ResetPwdStep.PHONE)
                    2 -> activity.showStep(ResetPwdStep.OTP)
                    3 -> activity.showStep(ResetPwdStep.ID)
                }
            }
            3 -> {
                val activity = target as UnlockActivity
                // Also matches by ordinal; an ordinal not listed here consumes the back press with
                // no action.
                when (activity.currentStep.ordinal) {
                    0, 4, 5 -> activity.finish()
                    1 -> activity.setStep(UnlockState.PHONE)
                    2 -> activity.setStep(UnlockState.OTP)
                }
            }
            4 -> {
                val currentTime = System.currentTimeMillis()
                val activity = target as MainActivity
                // Two presses within 2000 ms exit. With the last press at 10000, a press at 11500
                // gives 1500 and finishes; a press at 12500 gives 2500, records the time and shows
                // the toast.
                if (currentTime - activity.lastBackPressTime < 2000) {
                    activity.finish()
                } else {
                    activity.lastBackPressTime = currentTime
                    ToastUtils.show(activity, R.string.toast_exit)
                }
            }
            5 -> {
                val activity = target as DeactivationSuccessActivity
                // Clears the session first; NEW_TASK with CLEAR_TASK then makes login the root of
                // a fresh task, dropping the existing back stack.
                SessionManager.clear()
                val intent = Intent(activity, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                activity.finish()
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as Function1<OnBackPressedCallback, Unit>
                function.invoke(this)
            }
        }
    }
}
