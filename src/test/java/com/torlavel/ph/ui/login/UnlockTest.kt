/*
 * Tests the unlock screen, which takes a locked account through the UnlockStep steps in one
 * activity. The steps are phone, code, ID digits when the account has an ID, a face check through
 * LivenessActivity, a WAITING step after the face result, and then a new password, finishing with
 * RESULT_OK. sendCode builds the screen into unlock, from a given intent or from one carrying the
 * number, and must come first; answerLiveness plays LivenessActivity's part. The first test links
 * this screen to the login screen by passing on the intent login started and handing the result
 * back. login calls UserManager directly to confirm the new password.
 */
package com.torlavel.ph.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.login.UnlockStep
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.tickAll
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.PhoneInputView
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.uploadFace
import com.torlavel.ph.waitUntil
import kotlinx.coroutines.runBlocking
import login.LoginMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UnlockTest {
    @get:Rule val server = ServerRule()

    /**
     * Set by sendCode; every helper reads it.
     */
    private lateinit var unlock: UnlockActivity

    /**
     * Scopes the lookup to one step layout, because ids such as btn_next and
     * verification_code_view appear in several steps.
     */
    private fun <T : View> view(step: Int, id: Int): T = unlock.findViewById<View>(step).findViewById(id)
    private fun title() = unlock.findViewById<TextView>(R.id.tv_title).text.toString()
    private fun codeView(step: Int) = view<VerificationCodeView>(step, R.id.verification_code_view)

    /** Opens the screen ([intent] or one for [mobile]) and sends the code from the phone step. */
    private fun sendCode(mobile: String, intent: Intent = Intent(RuntimeEnvironment.getApplication(), UnlockActivity::class.java).putExtra("extra_mobile", mobile)) {
        unlock = Robolectric.buildActivity(UnlockActivity::class.java, intent).setup().get()
        // The number is checked here even when the caller passes its own intent, so the phone
        // field must be filled from that intent's extra.
        assertEquals(mobile, view<PhoneInputView>(R.id.layout_step_phone, R.id.phone_input).getPhoneNumber())
        tickAll(unlock.findViewById(R.id.line_view))
        view<View>(R.id.layout_step_phone, R.id.btn_next).performClick()
        // Waits only for the screen to leave PHONE, which may lead to FAILED when the number is at
        // its limit.
        waitUntil { unlock.currentStep != UnlockStep.PHONE }
    }

    private fun enterCode(mobile: String) = codeView(R.id.layout_step_otp).editTexts[0].setText(server.server.lastCode(mobile))

    private fun enterId(digits: String) {
        // Clearing first ensures a retry holds only the new digits.
        codeView(R.id.layout_step_id).clearCode()
        codeView(R.id.layout_step_id).editTexts[0].setText(digits)
    }

    /** Answers the liveness screen the step started, as LivenessActivity does. */
    private fun answerLiveness(faceId: String = uploadFace()) {
        waitUntil { shadowOf(unlock).peekNextStartedActivityForResult() != null }
        val started = shadowOf(unlock).nextStartedActivityForResult.intent
        assertEquals(LivenessActivity::class.java.name, started.component!!.className)
        // Always replies RESULT_OK; only the face id varies.
        shadowOf(unlock).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("result_face_id", faceId))
    }

    private fun setPassword(pwd: String) {
        waitUntil { unlock.currentStep == UnlockStep.RESET_PWD }
        assertEquals(unlock.getString(R.string.unlock_title_reset), title())
        unlock.findViewById<PasswordInputView>(R.id.password_input).editText.setText(pwd)
        unlock.findViewById<PasswordInputView>(R.id.confirm_password_input).editText.setText(pwd)
        unlock.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { unlock.isFinishing }
        assertEquals(unlock.getString(R.string.dialog_success), toastText())
        // The screen must finish with RESULT_OK, which is what the login screen receives in the
        // first test.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
    }

    /** The prompt or limit dialog on show (the loading dialog has no OK button). */
    private fun dialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btn_ok) != null }

    /**
     * Calls the login API directly and returns its status; a null response fails the test.
     */
    private fun login(mobile: String, pwd: String) = runBlocking { UserManager.loginByPassword(mobile, pwd)!!.status }

    @Test
    fun aLockedUserUnlocksFromTheLoginScreenAndSignsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tickAll(login.findViewById(R.id.agreement_view))
        login.findViewById<PhoneInputView>(R.id.edPhone).editText.setText("9171234569")
        login.findViewById<View>(R.id.loginBtn).performClick()
        // Reaches the lock step on the real login screen before unlock is pressed.
        waitUntil { login.currentStep == LoginMode.LOCK }
        login.findViewById<View>(R.id.btnBackToLogin).performClick()
        val started = shadowOf(login).nextStartedActivityForResult.intent
        // The unlock screen is built from the intent login started, so the test covers exactly
        // what login passes on.
        sendCode("9171234569", started)
        assertEquals(unlock.getString(R.string.unlock_title), title())
        assertEquals(unlock.getString(R.string.unlock_otp_desc, "9171234569"), view<TextView>(R.id.layout_step_otp, R.id.tv_otp_extra).text)
        enterCode("9171234569")
        waitUntil { unlock.currentStep == UnlockStep.ID }
        assertEquals(unlock.getString(R.string.unlock_title_verify_id), title())
        // This account's ID type reads UMID.
        assertEquals("UMID", unlock.findViewById<TextView>(R.id.tv_id_type).text)
        enterId("6789")
        answerLiveness()
        setPassword("Newpass12")
        // Hands RESULT_OK back to login, whose recheck now ends on the password step because the
        // account was unlocked.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null)
        waitUntil { login.currentStep == LoginMode.PWD }
        login.findViewById<PasswordInputView>(R.id.ed_Password).editText.setText("Newpass12")
        login.findViewById<View>(R.id.loginButton).performClick()
        waitUntil { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity.component!!.className
        assertTrue(next, next == MainActivity::class.java.name || next == BiometricEnableActivity::class.java.name)
    }

    @Test
    fun anAccountWithoutAnIdUnlocksWithCodeAndFace() {
        repeat(5) { login("9171234570", "Oldpass12") }
        // Five refused logins leave the next one returning 1002.
        assertEquals(1002, login("9171234570", "Oldpass12"))
        sendCode("9171234570")
        codeView(R.id.layout_step_otp).editTexts[0].setText("000000")
        waitUntil { toastText() == "Incorrect verification code" }
        assertEquals(UnlockStep.OTP, unlock.currentStep)
        codeView(R.id.layout_step_otp).clearCode()
        enterCode("9171234570")
        // Without an ID, the code leads straight to the face check.
        answerLiveness()
        setPassword("Newpass12")
        // Status 1 shows the new password works.
        assertEquals(1, login("9171234570", "Newpass12"))
    }

    @Test
    fun wrongIdDigitsShowTheTriesLeftAndTheLimitEndsInContactUs() {
        sendCode("9171234569")
        enterCode("9171234569")
        waitUntil { unlock.currentStep == UnlockStep.ID }
        // Three wrong tries: the first two show the tries left, 2 then 1; the third brings the
        // limit dialog, whose OK closes the screen.
        for (left in 2 downTo 0) {
            enterId("1111")
            waitUntil { dialog() != null }
            val dialog = dialog()!!
            if (left > 0) assertEquals(unlock.getString(R.string.dlg_id_or_passport_remaining, left), dialog.findViewById<TextView>(R.id.tv_description).text)
            dialog.findViewById<View>(R.id.btn_ok).performClick()
        }
        assertTrue(unlock.isFinishing)
        sendCode("9171234569")
        // Reopening for the same number goes straight to FAILED.
        assertEquals(UnlockStep.FAILED, unlock.currentStep)
        // On this screen the failed-step buttons sit under layout_step_failed.
        view<View>(R.id.layout_step_failed, R.id.btn_contact).performClick()
        assertEquals(ContactUsActivity::class.java.name, shadowOf(unlock).nextStartedActivity.component!!.className)
        view<View>(R.id.layout_step_failed, R.id.btn_done).performClick()
        assertTrue(unlock.isFinishing)
    }

    @Test
    fun backAndAFailedFaceCheckReturnToTheStepBefore() {
        sendCode("9171234569")
        enterCode("9171234569")
        waitUntil { unlock.currentStep == UnlockStep.ID }
        unlock.onBackPressedDispatcher.onBackPressed()
        // Back walks one step at a time: ID to OTP, then OTP to PHONE.
        assertEquals(UnlockStep.OTP, unlock.currentStep)
        unlock.onBackPressedDispatcher.onBackPressed()
        assertEquals(UnlockStep.PHONE, unlock.currentStep)
        view<View>(R.id.layout_step_phone, R.id.btn_next).performClick()
        waitUntil { unlock.currentStep == UnlockStep.OTP }
        enterCode("9171234569")
        waitUntil { unlock.currentStep == UnlockStep.ID }
        enterId("6789")
        waitUntil { shadowOf(unlock).peekNextStartedActivityForResult() != null }
        // Inside server.held, the face id unknown is sent; the screen sits in WAITING and, unlike
        // LIVENESS on the reset screen, ignores back.
        server.held {
            answerLiveness("unknown")
            assertEquals(UnlockStep.WAITING, unlock.currentStep)
            unlock.onBackPressedDispatcher.onBackPressed()
            assertEquals(UnlockStep.WAITING, unlock.currentStep)
        }
        waitUntil { toastText() == "Face verification failed, please try again" }
        // Once the block ends, the failure arrives as a toast and the screen returns to ID.
        assertEquals(UnlockStep.ID, unlock.currentStep)
        enterId("6789")
        // The retry with a face from uploadFace reaches RESET_PWD.
        answerLiveness()
        waitUntil { unlock.currentStep == UnlockStep.RESET_PWD }
        unlock.onBackPressedDispatcher.onBackPressed()
        // Back on RESET_PWD closes the screen.
        assertTrue(unlock.isFinishing)
        // The account without an ID fails its face check back to OTP, which is the step before the
        // face check there.
        sendCode("9171234570")
        enterCode("9171234570")
        answerLiveness("unknown")
        waitUntil { unlock.currentStep != UnlockStep.WAITING }
        assertEquals(UnlockStep.OTP, unlock.currentStep)
        unlock.onBackPressedDispatcher.onBackPressed()
        // From OTP, back goes to PHONE and then closes the screen.
        unlock.onBackPressedDispatcher.onBackPressed()
        assertTrue(unlock.isFinishing)
    }
}
