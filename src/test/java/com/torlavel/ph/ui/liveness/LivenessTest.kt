/*
 * Drives LivenessActivity frame by frame on its camera executor with chosen ML Kit faces. It
 * checks the action prompts, the server's face id, the error dialog and retry, the framing hints
 * and camera denial. open sets the faces and camera permission before building the activity. act
 * swaps the face on every frame to match whatever action the hint shows, so the tests pass
 * whichever actions the activity asks for. FaceDetection.faces is reset after each test.
 */
package com.torlavel.ph.ui.liveness

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.PointF
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import com.google.mlkit.vision.face.FaceDetection
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.runFrames
import com.torlavel.ph.toastText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The camera stand-in shows a grey 480x640 frame; the face detector stand-in reports the faces set here. */
@RunWith(RobolectricTestRunner::class)
class LivenessTest {
    @get:Rule val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A 300x300 box centred at (240,320), the middle of the 480x640 frame, since (90+390)/2 = 240
     * and (170+470)/2 = 320.
     */
    private val box = Rect(90, 170, 390, 470)
    /**
     * Puts the upper lip's bottom and lower lip's top at one x, gap pixels apart: 2 is used for a
     * closed mouth and 60 for an open one.
     */
    private fun lips(gap: Float) = listOf(
        FaceContour(FaceContour.UPPER_LIP_BOTTOM, listOf(PointF(240f, 400f))),
        FaceContour(FaceContour.LOWER_LIP_TOP, listOf(PointF(240f, 400f + gap))))
    private val still = Face(box, 0f, 0f, 1f, 1f, lips(2f))

    /**
     * FaceDetection.faces outlives a test, so it is emptied to keep faces from leaking into the
     * next.
     */
    @After fun noFace() { FaceDetection.faces = emptyList() }

    private fun open(face: List<Face>, granted: Boolean = true): LivenessActivity {
        FaceDetection.faces = face
        // Permission is set before setup so the activity sees it when it starts.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(LivenessActivity::class.java).setup().get()
    }

    /** The face a person shows for each action the hint asks for. */
    private val moves by lazy {
        // The faces differ from still only where the action needs. Blink drops the fourth and
        // fifth values to 0.1, nod sets the second to 20, and the turns set the third to -30 or
        // 30. The keys become the hint strings so the current hint text indexes the map directly.
        mapOf(
            R.string.liveness_action_blink to Face(box, 0f, 0f, 0.1f, 0.1f, lips(2f)),
            R.string.liveness_action_open_mouth to Face(box, 0f, 0f, 1f, 1f, lips(60f)),
            R.string.liveness_action_nod to Face(box, 20f, 0f, 1f, 1f, lips(2f)),
            R.string.liveness_action_turn_right to Face(box, 0f, -30f, 1f, 1f, lips(2f)),
            R.string.liveness_action_turn_left to Face(box, 0f, 30f, 1f, 1f, lips(2f)),
        ).mapKeys { app.getString(it.key) }
    }

    /** Shows the camera the face each hint asks for (else a still face) until [done]; returns the actions asked. */
    private fun act(activity: LivenessActivity, done: () -> Boolean): Set<String> {
        val hint = activity.findViewById<TextView>(R.id.tv_hint_text)
        // Insertion-ordered and duplicate-free, so an action held over many frames counts once.
        val asked = LinkedHashSet<String>()
        runFrames(activity.cameraExecutor) {
            val text = hint.text.toString()
            // Shows the face for the current hint, recording that action, or the still face when
            // the hint is not an action.
            FaceDetection.faces = listOf(moves[text]?.also { asked.add(text) } ?: still)
            done()
        }
        return asked
    }

    @Test
    fun aFaceDoingEachAskedActionGetsAFaceIdFromTheServer() {
        val activity = open(listOf(still))
        // Three distinct actions are asked, each adding a step dot, and the server's face id comes
        // back with RESULT_OK.
        assertEquals(3, act(activity) { activity.isFinishing }.size)
        assertEquals(3, activity.findViewById<ViewGroup>(R.id.ll_step_dots).childCount)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("result_face_id")!!.isNotEmpty())
    }

    @Test
    fun aFailedUploadShowsTheErrorDialogAndRetryStartsOver() {
        // With the server stopped the upload fails, which brings up an AlertDialog with the
        // failure message.
        server.server.stop()
        val activity = open(listOf(still))
        act(activity) { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Face recognition failed", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // No face after retry, so the hint falls back to step_hint_face and the dots are cleared
        // before the actions start over.
        FaceDetection.faces = emptyList()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val hint = activity.findViewById<TextView>(R.id.tv_hint_text)
        runFrames(activity.cameraExecutor) { !dialog.isShowing && hint.text == app.getString(R.string.step_hint_face) }
        val dots = activity.findViewById<ViewGroup>(R.id.ll_step_dots)
        assertEquals(0, dots.childCount)
        // Doing the actions again rebuilds all three dots.
        act(activity) { hint.text in moves }
        assertEquals(3, dots.childCount)
    }

    @Test
    fun aFaceOutOfFrameAndSeveralFacesShowTheirHints() {
        // A box spanning x 300 to 600 runs past the 480-wide frame, giving the out-of-frame hint.
        // Two faces give the multiple-faces hint, and neither ends the check.
        val activity = open(listOf(Face(Rect(300, 170, 600, 470))))
        val hint = activity.findViewById<TextView>(R.id.tv_hint_text)
        runFrames(activity.cameraExecutor) { hint.text == app.getString(R.string.liveness_hint_out_of_frame) }
        FaceDetection.faces = listOf(still, Face(Rect(0, 0, 100, 100)))
        runFrames(activity.cameraExecutor) { hint.text == app.getString(R.string.liveness_hint_multiple_faces) }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aDeniedCameraEndsTheCheckWithItsMessageAndNoResult() {
        val activity = open(listOf(still), granted = false)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        // Denial shows the camera message and finishes with RESULT_CANCELED, so no face id reaches
        // the caller.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.scan_needs_camera_permission), toastText())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
