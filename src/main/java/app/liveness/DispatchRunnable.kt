/*
 * Runs one small UI or camera task on the main thread, chosen by kind, with the target and
 * argument cast to the types that branch expects. The LivenessActivity branches fade in reminder
 * text, restore an image's scale, or bind the front camera with a preview and a
 * LivenessFrameAnalyzer. The login, reset and unlock branches focus an input view and raise the
 * keyboard, and kind 8 binds the back camera to a QR analyzer. The camera branches expect to be
 * posted as the provider future's listener, as LivenessFrameAnalyzer.onResult does for kind 2.
 * They also share the activity's cameraExecutor and, for liveness, its previewView and state.
 */
package app.liveness

import qrscan.QRScanCallback
import android.content.Context
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.biometric.BiometricFragment
import androidx.biometric.BiometricPrompt
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SessionConfig
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.lifecycle.LiveData
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.qrcode.QRScanActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.ToastUtils
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

/**
 * Runs one of several small tasks, selected by [kind], on [target] with [argument].
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any?
) : Runnable {


    /**
     * There is no else branch, so any kind without a case runs nothing.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as LivenessActivity
                // The view update is skipped whenever isAlive() is false, so a delayed post leaves
                // the views untouched.
                if (activity.isAlive()) {
                    // The argument must be a String, and the text is then faded to full opacity
                    // over 150 ms.
                    activity.binding.stepReminderTv.text = argument as String
                    activity.binding.stepReminderTv.animate().alpha(1f).setDuration(150L).start()
                }
            }

            1 -> {
                // The argument must be an ImageView, and its scale is animated back to 1 on both
                // axes.
                if ((target as LivenessActivity).isAlive()) {
                    (argument as ImageView).animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
                }
            }

            2 -> {
                // The generic cast is unchecked.
                val cameraProviderFuture = argument as ListenableFuture<ProcessCameraProvider>
                val activity = target as LivenessActivity
                if (activity.isAlive()) {
                    try {
                        // When this runnable is the future's listener, the future is already
                        // complete and get() returns at once; a failed future throws
                        // ExecutionException, which the catch below handles.
                        val cameraProvider = cameraProviderFuture.get()
                        // A new PreviewView is built on every setup.
                        val previewView = PreviewView(activity)
                        previewView.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        previewView.scaleType = PreviewView.ScaleType.FILL_CENTER
                        // COMPATIBLE mode renders the preview through a TextureView.
                        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                        activity.previewView = previewView
                        // Clearing the container first keeps a repeated setup from stacking
                        // several previews.
                        activity.binding.previewContainer.removeAllViews()
                        activity.binding.previewContainer.addView(activity.previewView)
                        val preview = Preview.Builder().build().also {
                            // The surface comes from the PreviewView that was just assigned to the
                            // activity.
                            it.setSurfaceProvider(activity.previewView.surfaceProvider)
                        }
                        // KEEP_ONLY_LATEST drops frames while the analyzer is busy, and
                        // YUV_420_888 is the format the analyzer hands to face detection.
                        val imageAnalyzer = ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                            .build()
                            .also {
                                // Analysis runs on the activity's cameraExecutor, off the main
                                // thread, with a new analyzer instance for each setup.
                                it.setAnalyzer(activity.cameraExecutor, LivenessFrameAnalyzer(activity))
                            }
                        // Unbinding first releases any earlier use cases, and binding to the
                        // activity ties camera start and stop to its lifecycle.
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(
                            activity,
                            CameraSelector.DEFAULT_FRONT_CAMERA,
                            preview,
                            imageAnalyzer
                        )
                        activity.binding.scanProgress.visibility = View.VISIBLE
                        // The state changes only after binding succeeds; on failure the state is
                        // left as it was and a toast is shown.
                        activity.state = LivenessState.WAITING_FOR_FACE
                    } catch (e: Exception) {
                        // This catches any exception, from the future's get() as well as from
                        // binding.
                        ToastUtils.show(activity, "Camera setup failed")
                    }
                }
            }

            3 -> {
                val verificationCodeView = target as VerificationCodeView
                val loginActivity = argument as LoginActivity
                // The layout is requested before focus so the view is measured before the keyboard
                // is shown for it.
                verificationCodeView.requestLayout()
                verificationCodeView.requestFocus()
                loginActivity.showKeyboard(verificationCodeView)
            }

            4 -> {
                val passwordInputView = target as PasswordInputView
                val loginActivity = argument as LoginActivity
                passwordInputView.requestFocus()
                val editText = passwordInputView.findViewById<EditText>(R.id.et_password)
                // If the layout has no et_password, the view still gets focus but no keyboard is
                // shown.
                if (editText != null) {
                    loginActivity.showKeyboard(editText)
                }
            }

            // Unlike kinds 3 and 4, here the target is the activity and the argument is the view.
            5 -> (target as ResetPwdActivity).showKeyboard(argument as VerificationCodeView)

            6 -> (target as UnlockActivity).showKeyboard(argument as VerificationCodeView)


            8 -> {
                val cameraProviderFuture = argument as ListenableFuture<ProcessCameraProvider>
                val activity = target as QRScanActivity
                if (activity.isAlive()) {
                    try {
                        // This follows the kind 2 steps, but with the back camera, the default
                        // analysis format, the preview view already in the binding, and no change
                        // of state.
                        val cameraProvider = cameraProviderFuture.get()
                        val preview = Preview.Builder().build().also {
                            it.setSurfaceProvider(activity.binding.previewView.surfaceProvider)
                        }
                        val imageAnalyzer = ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build()
                        imageAnalyzer.setAnalyzer(
                            activity.cameraExecutor,
                            QRScanCallback(activity)
                        )
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(
                            activity,
                            CameraSelector.DEFAULT_BACK_CAMERA,
                            preview,
                            imageAnalyzer
                        )
                    } catch (e: Exception) {
                        ToastUtils.show(activity, "Camera setup failed")
                    }
                }
            }

        }
    }
}
