/*
 * Robolectric tests of the QR scanner screen, which reads the frames stored in
 * ProcessCameraProvider.frameImage, runs them on its cameraExecutor and returns what it decodes.
 * runFrames keeps that executor running frames until its condition holds. The result carries a
 * code: 0 with the text when a code is read, 1 when the camera is denied, and 2 when the screen is
 * closed. frameImage is cleared after each test so that no image carries over.
 */
package com.torlavel.ph.ui.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.torlavel.ph.R
import com.torlavel.ph.runFrames
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.widget.QRScannerOverlayView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class QRScanTest {
    private val app = RuntimeEnvironment.getApplication()

    @After fun noImage() { ProcessCameraProvider.frameImage = null }

    private fun open(granted: Boolean = true): QRScanActivity {
        // The permission is set before the activity is built, since the screen checks it when it
        // starts.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, QRScanActivity::class.java).putExtra("extra_title", "Pay by QR")
        return Robolectric.buildActivity(QRScanActivity::class.java, intent).setup().get()
    }

    /** A camera image holding a QR code of [text], made with ZXing's writer. */
    private fun qrImage(text: String): Bitmap {
        // The matrix is 480 wide and 640 tall.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 640)
        // Pixels are row-major: index it is x = it % 480 and y = it / 480, so index 481 is (1, 1).
        val pixels = IntArray(480 * 640) { if (matrix[it % 480, it / 480]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun scanningGoesOnPastFramesWithoutACodeAndReturnsTheFirstCodeRead() {
        val activity = open()
        assertEquals("Pay by QR", activity.findViewById<TextView>(R.id.tv_title).text)
        // For one second no image is set, so every frame has no code and the screen must keep
        // scanning.
        val end = SystemClock.uptimeMillis() + 1000
        runFrames(activity.cameraExecutor) { SystemClock.uptimeMillis() > end }
        assertFalse(activity.isFinishing)
        ProcessCameraProvider.frameImage = qrImage("TLV-PAY:0042")
        runFrames(activity.cameraExecutor) { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("TLV-PAY:0042", shadowOf(activity).resultIntent.getStringExtra("result_text"))
        // A read returns code 0.
        assertEquals(0, shadowOf(activity).resultIntent.getIntExtra("result_code", -1))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theScanFrameShowsThePreviewBehindIt() {
        val activity = open()
        val overlay = activity.findViewById<QRScannerOverlayView>(R.id.overlay_view)
        val root = activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The overlay's window position maps its scan frame into screenshot coordinates.
        val at = IntArray(2).also { overlay.getLocationInWindow(it) }
        // The pixel sampled lies five pixels inside the frame's left edge, at its vertical centre.
        val inFrame = shot.getPixel(at[0] + overlay.scanFrame.left.toInt() + 5, at[1] + overlay.scanFrame.centerY().toInt())
        // Inside the frame the overlay draws no shade over the preview, so this pixel is black.
        assertEquals(Color.BLACK, inFrame)
    }

    @Test
    fun aDeniedCameraReturnsCodeOneWithItsMessage() {
        val activity = open(granted = false)
        val asked = shadowOf(activity).lastRequestedPermission
        // The denial comes through the permission result callback.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.camera_permission_required), toastText())
        assertTrue(activity.isFinishing)
        // Denial sets result code 1 both as the activity result and as the result_code extra.
        assertEquals(1, shadowOf(activity).resultCode)
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra("result_code", -1))
    }

    /** Back on a screen opened for a result ends in its own finish(), as on a device (Robolectric's shadow skips it). */
    @Implements(Activity::class)
    class BackFinishes : ShadowActivity() {
        /**
         * RealObject gives the shadow the activity it shadows.
         */
        @field:RealObject lateinit var real: Activity
        /**
         * Back calls the real activity's finish(), so the screen's result is delivered.
         */
        @Implementation public override fun onBackPressed() = real.finish()
    }

    @Test
    @Config(shadows = [BackFinishes::class])
    fun closingReturnsCodeTwo() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
        // Closing gives RESULT_CANCELED with result_code 2.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("result_code", -1))
    }
}
