/*
 * Routes clicks from the login, password-reset and unlock screens to one branch, chosen by the
 * action code given at construction. Each branch casts target and extra to the types it expects.
 * Input branches stop early with a toast when validation fails; otherwise they store the entered
 * value on the activity and launch a suspend task in that activity's lifecycleScope, so the task
 * is cancelled when the screen is destroyed. Other branches open ResetPwdActivity with the number
 * under extra_mobile, close dialogs, or forward the click to an adapter, a navbar listener or
 * DialogUtils.
 */
package app.login

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import app.databinding.PhoneSectionBinding
import app.list.ItemAdapter
import app.list.ListItem
import com.torlavel.ph.R
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.PhoneInputView
import com.torlavel.ph.util.DialogUtils
import com.torlavel.ph.util.EventManager
import com.torlavel.ph.util.ToastUtils
import com.google.android.material.snackbar.Snackbar

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import layouts.LayoutStepIdBinding

/**
 * 统一动作点击监听。
 */
class ActionClickListener(
    val action: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {

    /**
     * Nothing ties target and extra to action, so a listener built with the wrong types for its
     * code throws on its first click, not when it is created. For example, action 1 with a Dialog
     * as target fails at the LoginActivity cast.
     */
    override fun onClick(view: View) {
        when (action) {
            ACTION_FAST_LOGIN_RESET_PWD -> {
                // The delegate's host serves as the Context for the intent and also starts it; the
                // mobile number travels under the same extra_mobile key that
                // ACTION_DIALOG_RESET_PWD uses.
                val presenter = target as FastLoginDelegate
                val mobile = extra as String
                val ctx = presenter.host
                val intent =
                    Intent(ctx, ResetPwdActivity::class.java).apply { putExtra("extra_mobile", mobile) }
                ctx.startActivity(intent)
            }
            ACTION_MOBILE_NEXT -> {
                EventManager.trackEvent("fb_2")
                val activity = target as LoginActivity
                activity.hideKeyboard()
                // A failed checkView.check() returns before the phone view is read, so no fb_4
                // event or phone toast follows it.
                if (!activity.binding.checkView.check()) return
                val phoneView = extra as PhoneInputView
                if (!phoneView.isValidPhone()) {
                    EventManager.trackEvent("fb_4")
                    ToastUtils.show(activity, R.string.valid_phone_number)
                    return
                }
                // activity.mobile is written even when it is empty; the check task is launched
                // only for a non-empty number, a second guard after isValidPhone.
                activity.mobile = phoneView.getPhoneNumber()
                if (activity.mobile.isNotEmpty()) {
                    activity.lifecycleScope.launch {
                        CheckMobileCoroutine(activity = activity)
                    }
                }
            }
            ACTION_PWD_STEP_LOGIN -> {
                EventManager.trackEvent("fb_16")
                val pwdView = target as PasswordInputView
                // The task receives the password view itself rather than its text.
                val valid = pwdView.isValidPassword()
                val activity = extra as LoginActivity
                if (!valid) {
                    ToastUtils.show(activity, R.string.password_requirements)
                    return
                }
                activity.lifecycleScope.launch {
                    LoginByPasswordCoroutine(
                        activity = activity,
                        passwordView = pwdView,
                    )
                }
            }
            ACTION_DIALOG_RESET_PWD -> {
                val dialog = target as Dialog
                // The dialog is dismissed before the new screen starts; extra_mobile carries
                // whatever activity.mobile holds, which the ACTION_MOBILE_NEXT branch sets.
                dialog.dismiss()
                val activity = extra as LoginActivity
                val intent =
                    Intent(activity, ResetPwdActivity::class.java).apply {
                        putExtra("extra_mobile", activity.mobile)
                    }
                activity.startActivity(intent)
            }
            ACTION_RESET_ID_CONFIRM -> {
                val code = (target as LayoutStepIdBinding).codeView.getCode()
                val activity = extra as ResetPwdActivity
                // Only a code of exactly four characters is submitted; for example "123" or
                // "12345" shows the toast instead.
                if (code.length == 4) {
                    activity.lifecycleScope.launch {
                        resetVerifyIdTask(activity = activity, code = code)
                    }
                } else {
                    ToastUtils.show(
                        activity,
                        "Please enter 4 digits"
                    )
                }
            }
            ACTION_RESET_OTP_SEND -> {
                val activity = target as ResetPwdActivity
                // Same order as ACTION_MOBILE_NEXT: the check view first, then phone validity, and
                // only then is mobileNumber stored and the OTP task launched.
                if (!activity.binding.checkView.check()) return
                val phoneView = (extra as PhoneSectionBinding).phoneInput
                if (!phoneView.isValidPhone()) {
                    ToastUtils.show(activity, R.string.valid_phone_number)
                    return
                }
                activity.mobileNumber = phoneView.getPhoneNumber()
                activity.lifecycleScope.launch { resetSendOtpTask(activity = activity) }
            }
            // Mirrors ACTION_RESET_ID_CONFIRM for UnlockActivity, with the same four-character
            // rule.
            ACTION_UNLOCK_ID_CONFIRM -> {
                val code = (target as LayoutStepIdBinding).codeView.getCode()
                val activity = extra as UnlockActivity
                if (code.length == 4) {
                    activity.lifecycleScope.launch {
                        unlockVerifyCoroutine(activity = activity, code = code)
                    }
                } else {
                    ToastUtils.show(
                        activity,
                        "Please enter 4 digits"
                    )
                }
            }
            ACTION_UNLOCK_OTP_SEND -> {
                val activity = target as UnlockActivity
                if (!activity.binding.checkView.check()) return
                val phoneBinding = extra as PhoneSectionBinding
                // The number is read before the validity check, but it reaches
                // activity.mobileNumber only once the check passes.
                val phoneNumber = phoneBinding.phoneInput.getPhoneNumber()
                if (!phoneBinding.phoneInput.isValidPhone()) {
                    ToastUtils.show(
                        activity,
                        R.string.valid_phone_number
                    )
                    return
                }
                activity.mobileNumber = phoneNumber
                activity.lifecycleScope.launch { activity.ResendOtpCoroutine() }
            }
            ACTION_CLOSE_OTP_DIALOG -> {
                // target is a Ref.ObjectRef, so the click sees whichever timer the holder's
                // element points to at click time, not at construction; a null element skips
                // cancel and only the dialog is dismissed.
                val timer = (target as Ref.ObjectRef<*>).element as CountDownTimer?
                timer?.cancel()
                val dialog = extra as Dialog
                dialog.dismiss()
            }
            ACTION_ITEM_CLICK -> {
                (target as ItemAdapter).onItemClick.invoke(extra as ListItem)
            }
            ACTION_NAVBAR_BACK -> {
                // A non-null target listener gets the same clicked view; when it is null, the back
                // press goes to the activity's OnBackPressedDispatcher.
                val listener = target as View.OnClickListener?
                if (listener != null) {
                    listener.onClick(view)
                } else {
                    (extra as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                }
            }
            ACTION_GLOBAL_ERROR_CONFIRM -> {
                // The dialog, the callback and the clicked view are all handed to DialogUtils,
                // which decides what happens next.
                DialogUtils.handleDialogClick(target as Dialog, extra as () -> Unit, view)
            }
        }
    }

    /**
     * ACTION_TOAST_DISMISS has no branch of its own: like any unknown value, it does nothing in
     * onClick.
     */
    companion object {
        /**
         * 从快捷登录页打开重置密码页。
         */
        const val ACTION_FAST_LOGIN_RESET_PWD = 0

        /**
         * 手机号下一步。
         */
        const val ACTION_MOBILE_NEXT = 1

        /**
         * 密码登录点击。
         */
        const val ACTION_PWD_STEP_LOGIN = 2

        /**
         * 关闭弹窗并打开重置密码页。
         */
        const val ACTION_DIALOG_RESET_PWD = 3

        /**
         * Reset 流程确认证件号回调。
         */
        const val ACTION_RESET_ID_CONFIRM = 4

        /**
         * Reset 流程发送 OTP 回调。
         */
        const val ACTION_RESET_OTP_SEND = 5

        /**
         * Unlock 流程确认证件号回调。
         */
        const val ACTION_UNLOCK_ID_CONFIRM = 6

        /**
         * Unlock 流程发送 OTP 回调。
         */
        const val ACTION_UNLOCK_OTP_SEND = 7

        /**
         * 取消倒计时并关闭弹窗。
         */
        const val ACTION_CLOSE_OTP_DIALOG = 8

        /**
         * 列表项点击。
         */
        const val ACTION_ITEM_CLICK = 9

        /**
         * CommonNavbar 返回按钮点击。
         */
        const val ACTION_NAVBAR_BACK = 10

        /**
         * DialogUtils 弹窗按钮点击。
         */
        const val ACTION_GLOBAL_ERROR_CONFIRM = 11

        /**
         * Snackbar 按钮点击。
         */
        const val ACTION_TOAST_DISMISS = 12
    }
}
