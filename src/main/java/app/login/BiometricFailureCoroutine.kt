/*
 * Falls back from biometric login after a failure. It cancels the given job, hides loading,
 * records in SessionManager that biometrics are unbound, hides the biometric button on both the
 * selection and password layouts, and shows biometric_failed as a long toast.
 */
package app.login

import android.widget.Toast

import androidx.core.view.isVisible

import com.torlavel.ph.R
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils

import kotlinx.coroutines.Job

/**
 * 生物学认证失败时的降级逻辑。
 */
suspend fun BiometricFailureCoroutine(coroutineJob: Job, presenter: FastLoginDelegate) {
    coroutineJob.cancel()
    presenter.host.hideLoading()
    SessionManager.setBiometricBound(false)
    presenter.selectionBinding.biometricButton.isVisible = false
    presenter.passwordBinding.biometricButton.isVisible = false
    ToastUtils.show(
        presenter.host,
        presenter.host.getString(R.string.biometric_failed),
        Toast.LENGTH_LONG
    )
}
