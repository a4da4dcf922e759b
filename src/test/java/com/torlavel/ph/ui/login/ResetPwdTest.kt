/*
 * Tests the password-reset screen, which moves through the ResetStep steps in a single activity.
 * The steps are phone, code, ID digits when the user has an ID, a face check through
 * LivenessActivity, and then the new password. Each step has its own layout, and the views inside
 * share ids, so view looks an id up inside one step's container. sendCode must run first because
 * it builds the screen into reset; answerLiveness then plays LivenessActivity's part by returning
 * a result with a face id. After a reset, login calls UserManager directly to confirm the new
 * password works on the server.
 */
package com.torlavel.ph.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.login.ResetStep
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.tickAll
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.uploadFace
import com.torlavel.ph.waitUntil
import kotlinx.coroutines.runBlocking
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
class ResetPwdTest {
    @get:Rule val server = ServerRule()

    /**
     * Set by sendCode; every other helper reads it, so calling one before sendCode throws.
     */
    private lateinit var reset: ResetPwdActivity

    /**
     * Searches within the step layout first, because ids such as btn_next and
     * verification_code_view repeat across steps.
     */
    private fun <T : View> view(step: Int, id: Int): T = reset.findViewById<View>(step).findViewById(id)
    private fun title() = reset.findViewById<TextView>(R.id.tv_title).text.toString()
    /**
     * The whole code is typed into the first box of a step's code view.
     */
    private fun box(step: Int) = view<VerificationCodeView>(step, R.id.verification_code_view).editTexts[0]

    /** Opens the screen for [mobile] and sends the code from the phone step. */
    private fun sendCode(mobile: String) {
        val intent = Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity::class.java).putExtra("extra_mobile", mobile)
        reset = Robolectric.buildActivity(ResetPwdActivity::class.java, intent).setup().get()
        tickAll(reset.findViewById(R.id.agreement))
        view<View>(R.id.layout_step_phone, R.id.btn_next).performClick()
        // Waits only for the screen to leave PHONE, whichever step follows, including FAILED when
        // the number has hit its limit.
        waitUntil { reset.currentStep != ResetStep.PHONE }
    }

    private fun enterCode(mobile: String) = box(R.id.layout_step_otp).setText(server.server.lastCode(mobile))

    /** Answers the liveness screen the step started, as LivenessActivity does. */
    private fun answerLiveness(code: Int = Activity.RESULT_OK, faceId: String? = uploadFace()) {
        // The step starts the face check asynchronously, so the helper waits for it before taking
        // it off the shadow.
        waitUntil { shadowOf(reset).peekNextStartedActivityForResult() != null }
        val started = shadowOf(reset).nextStartedActivityForResult.intent
        assertEquals(LivenessActivity::class.java.name, started.component!!.className)
        // The reply carries the given result code and the face id in result_face_id; by default
        // the id comes from uploadFace.
        shadowOf(reset).receiveResult(started, code, Intent().putExtra("result_face_id", faceId))
    }

    private fun setPassword(pwd: String) {
        waitUntil { reset.currentStep == ResetStep.SET_PWD }
        assertEquals(reset.getString(R.string.set_new_password_title), title())
        reset.findViewById<PasswordInputView>(R.id.password_input).editText.setText(pwd)
        reset.findViewById<PasswordInputView>(R.id.confirm_password_input).editText.setText(pwd)
        reset.findViewById<View>(R.id.btn_submit).performClick()
        // A valid password finishes the screen with the success toast.
        waitUntil { reset.isFinishing }
        assertEquals(reset.getString(R.string.pwd_reset_success), toastText())
    }

    /** The prompt or limit dialog on show (the loading dialog has no OK button). */
    private fun dialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btn_ok) != null }

    /**
     * Calls the login API directly, outside any screen, and returns the response status; a null
     * response fails the test.
     */
    private fun login(mobile: String, pwd: String) = runBlocking { UserManager.loginByPassword(mobile, pwd)!!.status }

    @Test
    fun aUserWithAnIdResetsWithCodeIdDigitsAndFace() {
        sendCode("9171234572")
        assertEquals(reset.getString(R.string.reset_password_title), title())
        // The code step shows the number the code was sent to.
        assertEquals(reset.getString(R.string.otp_extra_string, "9171234572"), view<TextView>(R.id.layout_step_otp, R.id.tv_otp_extra).text)
        enterCode("9171234572")
        waitUntil { reset.currentStep == ResetStep.ID }
        assertEquals(reset.getString(R.string.identity_verification), title())
        assertEquals("Passport", reset.findViewById<TextView>(R.id.tv_id_type).text)
        // Four matching digits start the face check without a tap on next.
        box(R.id.layout_step_id).setText("5678")
        answerLiveness()
        setPassword("Newpass12")
        // The server now accepts the new password with status 1.
        assertEquals(1, login("9171234572", "Newpass12"))
    }

    @Test
    fun aUserWithoutAnIdGoesFromTheCodeToTheFaceCheckAndThePasswordIsStored() {
        // The old password is checked first; it gives 1001, not the 1 seen after the reset.
        assertEquals(1001, login("9171234570", "Oldpass12"))
        sendCode("9171234570")
        box(R.id.layout_step_otp).setText("000000")
        waitUntil { toastText() == "Incorrect verification code" }
        // A wrong code keeps the screen on OTP.
        assertEquals(ResetStep.OTP, reset.currentStep)
        // Clears the wrong code before the right one is typed.
        view<VerificationCodeView>(R.id.layout_step_otp, R.id.verification_code_view).clearCode()
        enterCode("9171234570")
        // Without an ID the code leads straight to the face check, skipping the ID step.
        answerLiveness()
        setPassword("Newpass12")
        assertEquals(1, login("9171234570", "Newpass12"))
    }

    @Test
    fun wrongIdDigitsShowTheTriesLeftAndTheLimitEndsInContactUs() {
        sendCode("9171234572")
        enterCode("9171234572")
        waitUntil { reset.currentStep == ResetStep.ID }
        box(R.id.layout_step_id).setText("12")
        view<View>(R.id.layout_step_id, R.id.btn_next).performClick()
        // Two digits with next pressed are refused by a toast and do not use up a try, since the
        // first wrong four digits below still show 2 left.
        assertEquals("Please enter 4 digits", toastText())
        // Three wrong tries: the first two show the tries left, 2 then 1; the third brings the
        // limit dialog, whose OK closes the screen.
        for (left in 2 downTo 0) {
            view<VerificationCodeView>(R.id.layout_step_id, R.id.verification_code_view).clearCode()
            box(R.id.layout_step_id).setText("1111")
            waitUntil { dialog() != null }
            val dialog = dialog()!!
            if (left > 0) assertEquals(reset.getString(R.string.verification_fail_format, left), dialog.findViewById<TextView>(R.id.tv_description).text)
            dialog.findViewById<View>(R.id.btn_ok).performClick()
        }
        assertTrue(reset.isFinishing)
        sendCode("9171234572")
        // Reopening for the same number goes straight to FAILED, so the limit outlives the screen.
        assertEquals(ResetStep.FAILED, reset.currentStep)
        view<View>(R.id.layout_step_buttons, R.id.btn_contact).performClick()
        assertEquals(ContactUsActivity::class.java.name, shadowOf(reset).nextStartedActivity.component!!.className)
        view<View>(R.id.layout_step_buttons, R.id.btn_done).performClick()
        assertTrue(reset.isFinishing)
    }

    @Test
    fun backAndAFailedFaceCheckReturnToThePreviousStep() {
        sendCode("9171234572")
        reset.onBackPressedDispatcher.onBackPressed()
        // Back on the code step returns to PHONE.
        assertEquals(ResetStep.PHONE, reset.currentStep)
        view<View>(R.id.layout_step_phone, R.id.btn_next).performClick()
        waitUntil { reset.currentStep == ResetStep.OTP }
        enterCode("9171234572")
        waitUntil { reset.currentStep == ResetStep.ID }
        box(R.id.layout_step_id).setText("5678")
        answerLiveness(Activity.RESULT_CANCELED)
        // A cancelled face check leaves the screen on the ID step.
        assertEquals(ResetStep.ID, reset.currentStep)
        box(R.id.layout_step_id).setText("5678")
        // Typing the digits again starts a new face check.
        waitUntil { shadowOf(reset).peekNextStartedActivityForResult() != null }
        // Inside server.held, the face id unknown is sent back; the screen sits on LIVENESS, and
        // back from there returns to ID at once.
        server.held {
            answerLiveness(faceId = "unknown")
            assertEquals(ResetStep.LIVENESS, reset.currentStep)
            reset.onBackPressedDispatcher.onBackPressed()
            assertEquals(ResetStep.ID, reset.currentStep)
        }
        // The failed face check arrives as a toast after the block ends, and the screen remains on
        // ID.
        waitUntil { toastText() == "Face verification failed, please try again" }
        assertEquals(ResetStep.ID, reset.currentStep)
        reset.onBackPressedDispatcher.onBackPressed()
        assertEquals(ResetStep.OTP, reset.currentStep)
        reset.onBackPressedDispatcher.onBackPressed()
        // From OTP, back goes to PHONE and then closes the screen.
        reset.onBackPressedDispatcher.onBackPressed()
        assertTrue(reset.isFinishing)
    }
}
