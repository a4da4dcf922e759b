/*
 * Each function captures its activity and arguments in a suspend lambda and returns it without
 * running it; the work starts only when a caller launches the block in a coroutine scope. Inside,
 * each block calls one routine imported from app.login with the captured values.
 */
package login

import app.login.RegisterSendOtpCoroutine
import app.login.SetPasswordRegisterCoroutine
import app.login.VerifyFaceCoroutine
import app.login.resetVerifyFaceTask
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.SetPasswordActivity
import com.torlavel.ph.ui.login.UnlockActivity
import kotlinx.coroutines.CoroutineScope

/** Coroutine blocks the click and result callbacks hand to lifecycleScope.launch(block = ...). */
fun RegisterTask(activity: RegisterActivity): suspend CoroutineScope.() -> Unit =
    { RegisterSendOtpCoroutine(activity) }

fun SetPasswordTask(activity: SetPasswordActivity, password: String): suspend CoroutineScope.() -> Unit =
    { activity.SetPasswordRegisterCoroutine(password) }

fun ResetLivenessTask(activity: ResetPwdActivity, faceId: String): suspend CoroutineScope.() -> Unit =
    { resetVerifyFaceTask(activity, faceId) }

fun UnlockLivenessTask(activity: UnlockActivity, faceId: String): suspend CoroutineScope.() -> Unit =
    { activity.VerifyFaceCoroutine(faceId) }
