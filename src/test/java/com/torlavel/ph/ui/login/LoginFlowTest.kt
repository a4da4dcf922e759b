/*
 * Drives the login screen under Robolectric against the test server from ServerRule. It checks how
 * the phone step routes each number to the password step, the lock step or registration, and how
 * the password, code and lock steps behave. Each test types into the real views, clicks, then
 * blocks in waitUntil until an asynchronous result appears as a step change, a started activity, a
 * dialog or a toast. All helpers share one LoginActivity per test instance and follow the flow
 * order: enterNumber before enterPassword. Started activities are read off the shadow in the order
 * they were started.
 */
package com.torlavel.ph.ui.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.PhoneInputView
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.LoadingManager
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.waitUntil
import login.LoginMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule val server = ServerRule()

    /**
     * Built and taken through setup when JUnit creates the test instance, so each test method gets
     * a fresh screen; this happens before the rule's setup runs.
     */
    private val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun shown(id: Int) = login.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Walks the view tree depth first from the agreement area and checks every CheckBox it meets,
     * however deeply the layout nests them; the default argument is looked up anew on each call.
     */
    private fun tickAgreement(view: View = login.findViewById(R.id.agreement_view)) {
        if (view is CheckBox) view.isChecked = true
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) tickAgreement(view.getChildAt(i))
    }

    /** Types the number on the phone step, taps next and waits for the step the check leads to. */
    private fun enterNumber(number: String, tick: Boolean = true) {
        if (tick) tickAgreement()
        login.findViewById<PhoneInputView>(R.id.edPhone).editText.setText(number)
        // Clears the recorded toasts so a toast from an earlier step cannot satisfy the toast
        // check in the wait below.
        ShadowToast.reset()
        login.findViewById<View>(R.id.loginBtn).performClick()
        // Any of three outcomes ends the wait: the step left PHONE, an activity such as
        // registration was started, or the number was refused with a toast.
        waitUntil { login.currentStep != LoginMode.PHONE || shadowOf(login).peekNextStartedActivity() != null || toastText() != null }
    }

    private fun enterPassword(pwd: String) {
        login.findViewById<PasswordInputView>(R.id.ed_Password).editText.setText(pwd)
        login.findViewById<View>(R.id.loginButton).performClick()
    }

    private fun assertSignedIn() {
        waitUntil { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity.component!!.className
        // The next screen may be either main or the fingerprint offer, so both class names pass;
        // the actual name becomes the failure message.
        assertTrue(next, next == MainActivity::class.java.name || next == BiometricEnableActivity::class.java.name)
        assertTrue(SessionManager.hasRememberedSession())
    }

    @Test
    fun phoneStepRoutesToPasswordLockOrRegister() {
        enterNumber("09171234567")
        // The leading 0 is dropped: 09171234567 is stored as 9171234567.
        assertEquals("9171234567", login.mobile)
        assertTrue(shown(R.id.layout_step_pwd))
        // The agreement boxes hide once the password step is on.
        assertFalse(shown(R.id.agreement_view))
        // Back returns to the phone step, so the next number can be tried on the same screen.
        login.onBackPressedDispatcher.onBackPressed()
        enterNumber("9171234569")
        assertTrue(shown(R.id.layout_step_lock))
        login.onBackPressedDispatcher.onBackPressed()
        enterNumber("9171234571")
        // A number the server does not route to password or lock starts registration, which
        // receives the number in extra_mobile.
        val register = shadowOf(login).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, register.component!!.className)
        assertEquals("9171234571", register.getStringExtra("extra_mobile"))
    }

    @Test
    fun aWrongNumberOrUntickedBoxesStopOnThePhoneStep() {
        val phone = login.findViewById<PhoneInputView>(R.id.edPhone).editText
        phone.setText("8171234567")
        // The phone field refuses text starting with 8, and 08 as well, leaving it empty, so such
        // numbers never reach the next button.
        assertEquals("", phone.text.toString())
        phone.setText("08")
        assertEquals("", phone.text.toString())
        // With the boxes unticked, the tap ends in the agreement toast.
        enterNumber("9171234567", tick = false)
        assertEquals(login.getString(R.string.agreement_not_ticked), toastText())
        // Nine digits are refused with the invalid-number toast, and the screen stays on PHONE.
        enterNumber("917123456")
        assertEquals(login.getString(R.string.valid_phone_number), toastText())
        assertEquals(LoginMode.PHONE, login.currentStep)
    }

    @Test
    fun passwordLoginOpensMain() {
        enterNumber("9171234567")
        val button = login.findViewById<View>(R.id.loginButton)
        login.findViewById<PasswordInputView>(R.id.ed_Password).editText.setText("abc")
        // A three-letter password keeps the login button disabled.
        assertFalse(button.isEnabled)
        login.findViewById<View>(R.id.forgotPwd).performClick()
        assertEquals(ResetPwdActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // Eight lower-case letters enable the button but are refused with the requirements toast;
        // Abcdefg1 then passes.
        enterPassword("abcdefgh")
        assertEquals(login.getString(R.string.password_requirements), toastText())
        enterPassword("Abcdefg1")
        assertSignedIn()
        assertEquals("9171234567", SessionManager.getMobile())
    }

    @Test
    fun aRefusedPasswordShowsTheTriesLeftThenTheLockedStep() {
        enterNumber("9171234570")
        // This number refuses every password, and each refusal's dialog counts the tries left down
        // from four to one.
        for (left in 4 downTo 1) {
            enterPassword("Abcdefg1")
            // Waits for a showing dialog that has a tvMessage view, which picks the attempts
            // dialog out of any other dialog on show.
            waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.tvMessage) != null } }
            // getShownDialogs keeps the dialogs from earlier rounds, so the newest match is taken.
            val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tvMessage) != null }
            assertEquals(login.getString(R.string.dialog_attempts, left), dialog.findViewById<TextView>(R.id.tvMessage).text)
            // OK closes the dialog while tries remain; on the last one the forget button is used
            // instead, which starts the reset screen with the number.
            dialog.findViewById<View>(if (left > 1) R.id.btnOk else R.id.btnForget).performClick()
            assertFalse(dialog.isShowing)
        }
        val reset = shadowOf(login).nextStartedActivity
        assertEquals(ResetPwdActivity::class.java.name, reset.component!!.className)
        assertEquals("9171234570", reset.getStringExtra("extra_mobile"))
        // A fifth refused password moves the screen to the lock step, where only the last four
        // digits of the number are shown.
        enterPassword("Abcdefg1")
        waitUntil { login.currentStep == LoginMode.LOCK }
        assertEquals("****4570", login.findViewById<TextView>(R.id.tvAccountNumber).text)
        assertEquals("Too many incorrect password attempts", login.findViewById<TextView>(R.id.tvAccountStatus).text)
    }

    @Test
    fun aSecondFactorLoginTakesTheCodeFromTheServer() {
        enterNumber("9171234568")
        enterPassword("Abcdefg1")
        // The server records each code it sends, so a recorded code shows the password was
        // accepted and a code went out.
        waitUntil { server.server.lastCode("9171234568") != null }
        assertTrue(shown(R.id.layout_step_otp))
        val resend = login.findViewById<SemiRoundedButton>(R.id.submitBtn)
        // Resend is disabled while its countdown runs, and its label starts at 60 seconds.
        waitUntil { !resend.isEnabled }
        assertEquals(login.getString(R.string.msg_otp_send_success), toastText())
        assertEquals(login.getString(R.string.text_resend_code, 60), resend.text)
        val code = server.server.lastCode("9171234568")!!
        val box = login.findViewById<VerificationCodeView>(R.id.codeView).editTexts
        // Adds one to each digit, with 9 wrapping to 0, so every digit differs from the sent code:
        // 123459 becomes 234560.
        box[0].setText(code.map { if (it == '9') '0' else it + 1 }.joinToString(""))
        waitUntil { toastText() == "Incorrect verification code" }
        // A refused code must leave the loading state off.
        assertEquals(false, LoadingManager.isLoading.value)
        // Runs the main looper through the full 60 seconds, so the countdown ends and resend is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(resend.isEnabled)
        resend.performClick()
        // The resend counts as done once the server holds a code other than the first.
        waitUntil { server.server.lastCode("9171234568") != code }
        // The wrong code is still in the boxes, so they are cleared first; the new code is then
        // typed whole into the first box.
        box.forEach { it.setText("") }
        box[0].setText(server.server.lastCode("9171234568"))
        assertSignedIn()
    }

    @Test
    fun theLockedStepOpensUnlockForAResultAndChecksTheLockAgain() {
        enterNumber("9171234569")
        // The lock step masks the number to its last four digits and shows the account status and
        // a retry time.
        assertEquals("****4569", login.findViewById<TextView>(R.id.tvAccountNumber).text)
        assertEquals("Unusual sign-in activity", login.findViewById<TextView>(R.id.tvAccountStatus).text)
        assertEquals("2026-12-31 23:59:59", login.findViewById<TextView>(R.id.tvRetryTime).text)
        assertFalse(shown(R.id.navbar))
        login.findViewById<View>(R.id.btnBackToLogin).performClick()
        // Unlock is started for a result, with the number in extra_mobile.
        val unlock = shadowOf(login).nextStartedActivityForResult
        assertEquals(UnlockActivity::class.java.name, unlock.intent.component!!.className)
        assertEquals("9171234569", unlock.intent.getStringExtra("extra_mobile"))
        // An OK result sends the screen back to the phone step at once; it then checks the number
        // again, and that check ends on the lock step again.
        shadowOf(login).receiveResult(unlock.intent, Activity.RESULT_OK, null)
        assertEquals(LoginMode.PHONE, login.currentStep)
        waitUntil { login.currentStep == LoginMode.LOCK }
    }

    @Test
    fun backLeavesTheCodeStepForThePhoneStepWhichClosesTheScreen() {
        enterNumber("9171234568")
        enterPassword("Abcdefg1")
        // Waiting for the code-sent toast ensures the code step is on before back is pressed.
        waitUntil { toastText() == login.getString(R.string.msg_otp_send_success) }
        // Back from the code step goes to the phone step, where the agreement boxes show again.
        login.onBackPressedDispatcher.onBackPressed()
        assertTrue(shown(R.id.layout_step_phone))
        assertFalse(shown(R.id.layout_step_otp))
        assertTrue(shown(R.id.agreement_view))
        assertFalse(login.isFinishing)
        // Back on the phone step closes the screen.
        login.onBackPressedDispatcher.onBackPressed()
        assertTrue(login.isFinishing)
    }
}
