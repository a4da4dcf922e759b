/*
 * Reacts to clicks on the biometric enable screen: type 0 and any unknown type skip setup, while
 * type 1 checks whether biometric authentication can be used, then starts key setup, prompts for
 * enrollment, or gives up.
 */
package app.login

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.lifecycle.lifecycleScope

import com.torlavel.ph.R
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.util.BiometricUtils
import com.torlavel.ph.util.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.liveness.DialogClickHandler

/** Handles three click actions, selected by [type]. */
internal class BiometricClickListener(private val activity: BiometricEnableActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.skipBiometric()
            1 -> {
                when (BiometricUtils.canAuthenticate(activity)) {
                    BiometricManager.BIOMETRIC_SUCCESS -> {
                        activity.showLoading()
                        // The idle coroutine runs on the lifecycle scope's default dispatcher, and
                        // its Job is passed to the key setup coroutine on the IO dispatcher; both
                        // end when the activity's lifecycle is destroyed.
                        val eventIdleJob = activity.lifecycleScope.launch {  idleTimeoutCoroutine(activity) }
                        activity.lifecycleScope.launch(Dispatchers.IO) {  initBiometricKeysCoroutine(eventIdleJob, activity) }
                    }
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle(R.string.tip_biometric_not_enrolled)
                        builder.setMessage(R.string.tip_biometric_not_enrolled_go_settings)
                        builder.setPositiveButton(R.string.go, DialogClickHandler(activity, 1))
                        // Cancel only dismisses the dialog, leaving the user on this screen to
                        // click again.
                        builder.setNegativeButton(R.string.cancel, null)
                        builder.show()
                    }
                    else -> {
                        // Any other result, such as missing hardware, shows a toast and continues
                        // without biometrics.
                        ToastUtils.show(activity, "Biometric is not available on this device")
                        activity.skipBiometric()
                    }
                }
            }
            else -> activity.skipBiometric()
        }
    }
}
