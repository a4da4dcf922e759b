package app.liveness

import app.concurrent.CancelableFuture
import app.concurrent.FutureUtils
import app.components.SingleProvider
import app.components.MultiProvider
import app.executors.ThreadConfig
import app.executors.TaskPromise
import app.fonts.FontCallback
import qrscan.QRScanCallback
import app.events.ResultEvent
import app.provider.ValueProvider
import app.work.TaskWrapper
import app.futures.AudioStateEvent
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
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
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
     * Secondary constructor that builds kind 9 with the future as target and the source future as
     * argument; flags is not used.
     */
    constructor(future: CancelableFuture<*>, sourceFuture: ListenableFuture<*>, flags: Int) : this(9, future, sourceFuture)

    /**
     * The kind decides which casts apply to target and argument. A mismatched pair fails with
     * ClassCastException when run, not when constructed.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as LivenessActivity
                // The text is set first, then faded in to full opacity over 150 ms. Nothing
                // happens if the activity is no longer alive.
                if (activity.isAlive()) {
                    activity.binding.stepReminderTv.text = argument as String
                    activity.binding.stepReminderTv.animate().alpha(1f).setDuration(150L).start()
                }
            }

            1 -> {
                // Restores the image to its natural scale over 150 ms, only while the activity is
                // alive.
                if ((target as LivenessActivity).isAlive()) {
                    (argument as ImageView).animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
                }
            }

            2 -> {
                val cameraProviderFuture = argument as ListenableFuture<ProcessCameraProvider>
                val activity = target as LivenessActivity
                // Runs as a listener on the provider future, which can complete after the activity
                // is gone, so the whole setup is skipped then.
                if (activity.isAlive()) {
                    try {
                        // The future is already complete here, so get() returns at once or throws.
                        // A failure falls through to the toast below.
                        val cameraProvider = cameraProviderFuture.get()
                        val previewView = PreviewView(activity)
                        previewView.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        previewView.scaleType = PreviewView.ScaleType.FILL_CENTER
                        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                        activity.previewView = previewView
                        // Clears any earlier preview so a repeated setup never stacks two
                        // PreviewViews.
                        activity.binding.previewContainer.removeAllViews()
                        activity.binding.previewContainer.addView(activity.previewView)
                        val preview = Preview.Builder().build().also {
                            it.setSurfaceProvider(activity.previewView.surfaceProvider)
                        }
                        // With KEEP_ONLY_LATEST, frames arriving while the analyzer is busy are
                        // dropped, not queued. YUV_420_888 is the layout InputImage.fromMediaImage
                        // reads.
                        val imageAnalyzer = ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                            .build()
                            .also {
                                it.setAnalyzer(activity.cameraExecutor, LivenessFrameAnalyzer(activity))
                            }
                        // Unbinding first lets a repeated setup bind the same use cases again
                        // without conflict.
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(
                            activity,
                            CameraSelector.DEFAULT_FRONT_CAMERA,
                            preview,
                            imageAnalyzer
                        )
                        // The progress view and WAITING_FOR_FACE are set only after binding
                        // succeeds, so a failed setup leaves the state unchanged.
                        activity.binding.scanProgress.visibility = View.VISIBLE
                        activity.state = LivenessState.WAITING_FOR_FACE
                    } catch (e: Exception) {
                        ToastUtils.show(activity, "Camera setup failed")
                    }
                }
            }

            3 -> {
                val verificationCodeView = target as VerificationCodeView
                val loginActivity = argument as LoginActivity
                verificationCodeView.requestLayout()
                verificationCodeView.requestFocus()
                loginActivity.showKeyboard(verificationCodeView)
            }

            4 -> {
                val passwordInputView = target as PasswordInputView
                val loginActivity = argument as LoginActivity
                passwordInputView.requestFocus()
                // The keyboard is shown only if the inner EditText exists; focus is still
                // requested either way.
                val editText = passwordInputView.findViewById<EditText>(R.id.et_password)
                if (editText != null) {
                    loginActivity.showKeyboard(editText)
                }
            }

            5 -> (target as ResetPwdActivity).showKeyboard(argument as VerificationCodeView)

            6 -> (target as UnlockActivity).showKeyboard(argument as VerificationCodeView)

            7 -> (target as FontCallback).onFontRetrieved(argument as Typeface)

            8 -> {
                val cameraProviderFuture = argument as ListenableFuture<ProcessCameraProvider>
                val activity = target as QRScanActivity
                // Same setup as kind 2, but on the back camera with the preview already in the
                // layout. This analyzer uses the default output format.
                if (activity.isAlive()) {
                    try {
                        val cameraProvider = cameraProviderFuture.get()
                        val preview = Preview.Builder().build().also {
                            it.setSurfaceProvider(activity.binding.preview.surfaceProvider)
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

            // Copies the outcome of sourceFuture onto future. Cancellation clears inputFuture
            // before cancelling without interrupt. A failure is passed on with the
            // ExecutionException unwrapped to its cause.
            9 -> {
                val sourceFuture = argument as ListenableFuture<*>
                val future = target as CancelableFuture<Any?>
                try {
                    if (sourceFuture.isCancelled) {
                        future.inputFuture = null
                        future.cancel(false)
                    } else {
                        try {
                            FutureUtils.getDone(sourceFuture)
                        } catch (e: ExecutionException) {
                            future.setException(e.cause)
                        } catch (e: Throwable) {
                            future.setException(e)
                        }
                    }
                } finally {
                    future.set(null)
                }
            }

            10 -> (target as CancelableFuture<Any?>).set(argument as ResultEvent<*>)

            11 -> {
                val singleProvider = target as SingleProvider<Any?>
                val valueProvider = argument as ValueProvider<Any?>
                // Only the first provide is accepted. Once delegate differs from EMPTY, any later
                // call throws.
                if (singleProvider.delegate !== SingleProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is taken and delegate is replaced under one lock, so a handler
                // registered concurrently is either captured here or sees the new delegate.
                val pendingHandler = synchronized(singleProvider) {
                    val handler = singleProvider.pendingHandler
                    singleProvider.pendingHandler = null
                    singleProvider.delegate = valueProvider
                    handler
                }
                pendingHandler!!
            }

            12 -> {
                val multiProvider = target as MultiProvider<Any?>
                val valueProvider = argument as ValueProvider<Any?>
                // While values is null, providers are queued. Afterwards each is resolved at once.
                // Holding the lock means no provider can slip between the check and the add.
                synchronized(multiProvider) {
                    if (multiProvider.values == null) {
                        multiProvider.pendingProviders.add(valueProvider)
                    } else {
                        multiProvider.values.add(valueProvider.get())
                    }
                }
            }

            13 -> {
                val threadConfig = target as ThreadConfig
                val runnable = argument as Runnable
                // Priority and StrictMode policy are set before the runnable, so it runs under
                // them. Both stay on the current thread afterwards.
                Process.setThreadPriority(threadConfig.threadPriority)
                val policy = threadConfig.strictModePolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }

            14 -> {
                val callable = target as Callable<*>
                val promise = (argument as TaskWrapper<*>).promise as TaskPromise<Any?>
                // Only Exception fails the promise; an Error thrown by call() propagates out of
                // run().
                try {
                    promise.complete(callable.call())
                } catch (e: Exception) {
                    promise.fail(e)
                }
            }

            15 -> BiometricFragment.g(target as BiometricFragment, argument as BiometricPrompt.AuthenticationResult)

            16 -> MappingRedirectableLiveData.a(target as MappingRedirectableLiveData<*>, argument as LiveData<*>)

            17 -> Threads.a(target as Runnable, argument as CountDownLatch)

            18 -> DualSurfaceProcessor.g(target as DualSurfaceProcessor, argument as SurfaceRequest)

            19 -> DualSurfaceProcessor.f(target as DualSurfaceProcessor, argument as SurfaceOutput)

            20 -> LifecycleCamera.a(target as ResolvedFeatureGroup, argument as SessionConfig)

            21 -> AudioSource.d(target as AudioSource, argument as BufferProvider<*>)

            22 -> AudioSource.c(target as AudioSource.AudioSourceCallback, argument as Throwable)

            23 -> AudioSource.f(target as AudioSource, argument as AudioStateEvent)

            24 -> AudioSource.i(target as AudioSource, argument as AudioSource.AudioSourceCallback)

            25 -> ViewTransition.a(target as ViewTransition, argument as Array<View>)

            26 -> AccessTokenManager.e(target as AccessTokenManager, argument as AccessToken.AccessTokenRefreshCallback)

            27 -> FacebookSdk.d(target as Context, argument as String)

            28 -> GraphRequest.Companion.a(target as ArrayList<*>, argument as GraphRequestBatch)

            else -> ProgressOutputStream.j(target as GraphRequestBatch.OnProgressCallback, argument as ProgressOutputStream)
        }
    }
}
