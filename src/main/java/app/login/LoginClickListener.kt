/*
 * Handles the quick-login screen's buttons, with one listener per action code and all state read
 * from the FastLoginDelegate. The biometric codes start the delegate's coroutines. Fast password
 * switches the layout to the password step, and the phone codes open the phone step. Every other
 * code, ACTION_PWD_LOGIN included, submits the typed password for the remembered session.
 */
package app.login

import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import app.callbacks.DispatchRunnable
import com.torlavel.ph.R
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils

import kotlinx.coroutines.launch

/**
 * 统一快捷登录点击监听。
 */
class LoginClickListener(
    val presenter: FastLoginDelegate,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Each pair of codes shares a branch: 0 and 3 here, and 2 and 4 below.
            ACTION_BIOMETRIC, ACTION_BIOMETRIC_ALT -> {
                presenter.startCoroutines()
            }
            ACTION_FAST_PASSWORD -> {
                val activity = presenter.host
                // The step is set before the views change: the header and phone layout are hidden,
                // and the password layout and navbar are shown with a back button and an empty
                // title.
                activity.setStep(LoginMode.FAST_PASSWORD)
                val binding = presenter.binding
                binding.let {
                    it.headerView.isVisible = false
                    it.phoneLayout.container.isVisible = false
                    it.passwordLayout.container.isVisible = true
                    it.navbar.isVisible = true
                    it.navbar.setBackVisible(true)
                    it.navbar.setTitle("")
                    // post queues the runnable on the view's message queue, so it runs after this
                    // click returns and the visibility changes above are in place.
                    presenter.passwordBinding.passwordInput.post(
                        DispatchRunnable(presenter, 2)
                    )
                }
            }
            ACTION_PHONE_LOGIN, ACTION_PHONE_LOGIN_ALT -> {
                val activity = presenter.host
                // fastLoginEnabled is set before showPhoneStep, so that call already sees it as
                // true.
                activity.fastLoginEnabled = true
                activity.showPhoneStep()
            }
            else -> {
                // Without a remembered session, a password submit falls back to the phone step
                // instead.
                if (!SessionManager.hasRememberedSession()) {
                    presenter.host.showPhoneStep()
                } else {
                    val pwd = presenter.passwordBinding.passwordInput.text
                    // Empty text and text that fails isValidPassword both show the requirements
                    // toast and return; only a valid password reaches the login task.
                    if (pwd.isEmpty() || !presenter.passwordBinding.passwordInput.isValidPassword()) {
                        ToastUtils.show(presenter.host, R.string.password_requirements)
                        return
                    }
                    // The stored rtk is sent as account together with the typed password, launched
                    // in the host's lifecycleScope.
                    val rtk = SessionManager.getRtk()
                    presenter.host.lifecycleScope.launch {
                        passwordLoginCoroutine(
                            login = presenter,
                            password = pwd,
                            account = rtk
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * 生物识别登录入口。
         */
        const val ACTION_BIOMETRIC = 0

        /**
         * 快速密码登录入口。
         */
        const val ACTION_FAST_PASSWORD = 1

        /**
         * 手机号登录入口。
         */
        const val ACTION_PHONE_LOGIN = 2

        /**
         * 同 ACTION_BIOMETRIC。
         */
        const val ACTION_BIOMETRIC_ALT = 3

        /**
         * 同 ACTION_PHONE_LOGIN。
         */
        const val ACTION_PHONE_LOGIN_ALT = 4

        /**
         * 密码登录入口。
         */
        const val ACTION_PWD_LOGIN = 5
    }
}
