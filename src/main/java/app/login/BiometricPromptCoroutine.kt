/*
 * Shows the biometric prompt bound to the given Signature. On success it signs a payload with the
 * unlocked signature and launches biometric login. Despite its name it is a plain function: it
 * cancels the caller's job and hides loading first, then builds the callback and the prompt text
 * from string resources, and starts authenticate with a CryptoObject wrapping the signature.
 */
package app.login

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.util.SignPayload
import com.torlavel.ph.R
import com.torlavel.ph.util.CryptoUtils
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils

import java.security.Signature

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 弹出生物识别认证框。
 */
fun BiometricPromptCoroutine(
    coroutineJob: Job,
    presenter: FastLoginDelegate,
    biometricSignature: Signature
) {
    coroutineJob.cancel()
    presenter.host.hideLoading()
    val activity = presenter.host
    val ctx = activity
    val executor = ContextCompat.getMainExecutor(ctx)
    val prompt = BiometricPrompt(
        activity, executor,
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(
                errorCode: Int, errString: CharSequence
            ) {
                super.onAuthenticationError(errorCode, errString)
                // A user cancel or the negative button closes the prompt silently; every other
                // error code shows errString as a toast.
                when (errorCode) {
                    BiometricPrompt.ERROR_USER_CANCELED,
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> Unit
                    else -> ToastUtils.show(
                        activity, errString.toString()
                    )
                }
            }

            override fun onAuthenticationSucceeded(
                result: BiometricPrompt.AuthenticationResult
            ) {
                super.onAuthenticationSucceeded(result)
                // A success without a CryptoObject signature is ignored, and no login starts.
                val sig = result.cryptoObject?.signature ?: return
                // With no remembered session there is nothing to sign, so the user is sent to the
                // phone step instead.
                if (!SessionManager.hasRememberedSession()) {
                    presenter.host.showPhoneStep()
                    return
                }
                val rtk = SessionManager.getRtk()
                // The payload combines the stored rtk with the device id. The signed result and
                // rtk, passed as account, go to biometricLoginCoroutine in the activity's
                // lifecycleScope.
                val timing = SignPayload.build(rtk, DeviceUtils.getDeviceId())
                val biometricSig = CryptoUtils.signBiometric(sig, timing)
                ctx.lifecycleScope.launch {
                    biometricLoginCoroutine(
                        login = presenter, account = rtk, signature = biometricSig
                    )
                }
            }
        })
    val info = BiometricPrompt.PromptInfo.Builder().setTitle(
        (activity).getString(R.string.biometric_title)
    ).setSubtitle(
        (activity).getString(R.string.biometric_subtitle)
    ).setNegativeButtonText(
        (activity).getString(R.string.biometric_cancel)
    ).build()
    prompt.authenticate(
        info, BiometricPrompt.CryptoObject(
            biometricSignature
        )
    )
}
