/*
 * Hosts a camera preview for reading codes with an ML Kit barcode scanner. initViews applies an
 * optional title from the "extra_title" extra and creates a single-thread executor. It then either
 * asks for the camera provider, whose listener runs on the main thread, or launches the CAMERA
 * permission request through permissionLauncher. scanCompleted and resultCode carry the outcome to
 * finish, which reports a cancelled result only while resultCode still holds its default.
 * onDestroy shuts down the executor and closes the scanner.
 */
package com.torlavel.ph.ui.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.U_2
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import databinding.QRScanBinding
import permission.PermissionResultCallback
import tasks.TaskRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QRScanActivity : BaseActivity<QRScanBinding>() {

    /**
     * Assigned only in initViews, yet onDestroy calls shutdown on it, so initViews must have run
     * before the activity is destroyed.
     */
    lateinit var cameraExecutor: ExecutorService
    val scanner: BarcodeScanner = BarcodeScanning.getClient()
    var permissionGranted = false
    private val RESULT_USER_CLOSED = 2
    /**
     * Starts at RESULT_USER_CLOSED (2). While it keeps that value, finish sets RESULT_CANCELED
     * with this code as the "result_code" extra.
     */
    var resultCode: Int = RESULT_USER_CLOSED

    /** Set once a code has been read; later frames are then dropped. */
    var scanCompleted = false

    override fun inflateBinding(inflater: LayoutInflater): QRScanBinding {
        val view = inflater.inflate(2131492902, null, false)
        // Fails the same way generated view bindings do when a required view is missing
        fun findRequired(id: Int): View = d_2.j(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val navbar = findRequired(2131296741) as CommonNavbar
        // Looked up only so that a missing view fails here; the binding keeps just the root,
        // navbar and preview.
        findRequired(2131296791)
        val preview = findRequired(2131296814) as PreviewView
        findRequired(2131296981)
        return QRScanBinding(view as ConstraintLayout, navbar, preview)
    }

    override fun initViews() {
        // A null or empty extra leaves the navbar title as the layout set it.
        intent.getStringExtra("extra_title").takeIf { !it.isNullOrEmpty() }?.let { title ->
            binding.navbar.setTitle(title)
        }
        binding.navbar.attachTo(this)
        cameraExecutor = Executors.newSingleThreadExecutor()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            // The listener runs on the main executor once the provider future completes.
            cameraProviderFuture.addListener(TaskRunnable(8, this, cameraProviderFuture), ContextCompat.getMainExecutor(this))
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as registerForActivityResult requires.
     */
    val permissionLauncher =
        registerForActivityResult(U_2(2), PermissionResultCallback(this))

    override fun finish() {
        // Any other value means a result was set elsewhere, so that result is left as is.
        if (resultCode == RESULT_USER_CLOSED) {
            val resultIntent = Intent().apply {
                putExtra("result_code", resultCode)
            }
            setResult(Activity.RESULT_CANCELED, resultIntent)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        scanner.close()
    }
}
