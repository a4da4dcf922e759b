package app.callbacks

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.o_2
import androidx.activity.p_2
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.SilentAudioStream
import androidx.constraintlayout.helper.widget.Carousel
import androidx.dynamicanimation.animation.a_2
import androidx.dynamicanimation.animation.b_2
import androidx.dynamicanimation.animation.c_2
import androidx.dynamicanimation.animation.i_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appsflyer.AFLogger
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.bolts.CancellationTokenSource
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FileLruCache
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.ui.qrcode.QRScanActivity
import com.torlavel.ph.ui.splash.SplashActivity
import com.torlavel.ph.ui.wealth.WealthFragment
import com.torlavel.ph.ui.widget.PasswordInputView
import app.audio.AudioStateEvent
import app.login.LoginBindings
import app.compat.ActivityRecreateCallback
import app.compat.ReflectionCache
import app.emoji.FontRequestWorker
import app.io.FontFileUtils
import app.login.FastLoginDelegate
import app.tasks.DeferredAction
import app.theme.styleables.WealthBinding
import app.typeface.TypefaceBuilder
import java.io.File

/**
 * One Runnable type serves many callbacks, and kind picks which one runs. The target is cast to
 * the type that kind expects, so a mismatched target throws ClassCastException when run, not when
 * constructed.
 */
class DispatchRunnable(
    val target: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // Kinds 0 to 28 have their own branch. Any other value, including a negative one, falls
        // through to the File array branch.
        when (kind) {
            0 -> (target as SwipeRefreshLayout).f()
            1 -> {
                val activity = target as Activity
                // A finishing activity is left alone, so no recreate happens at all.
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28 the plain recreate() is used and the reflective path below is
                    // skipped.
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        activity.recreate()
                        return
                    }
                    val isOreo = sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1
                    val relaunchMethod = ReflectionCache.relaunchMethod
                    // The reflective path runs only if a stop method was found, and on API 26 or
                    // 27 only if the relaunch method was found too. Otherwise it goes straight to
                    // the plain recreate() at the end.
                    if ((!isOreo || relaunchMethod != null) &&
                        (ReflectionCache.stopActivityMethod != null || ReflectionCache.legacyStopActivityMethod != null)
                    ) {
                        try {
                            val token = ReflectionCache.tokenField.get(activity)
                            // A null token or main thread also drops through to the plain
                            // recreate() below.
                            if (token != null) {
                                val activityThread = ReflectionCache.mainThreadField.get(activity)
                                if (activityThread != null) {
                                    val application = activity.application
                                    val cb = ActivityRecreateCallback(activity)
                                    // The callback is registered before recreating so it sees the
                                    // activity's lifecycle events during the relaunch.
                                    application.registerActivityLifecycleCallbacks(cb)
                                    val mainHandler = ReflectionCache.mainHandler
                                    mainHandler.post(DeferredAction(1, cb, token))
                                    try {
                                        if (isOreo) {
                                            relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // This is posted from finally, so the callback's cleanup
                                        // is queued even when the invoke or recreate throws.
                                        mainHandler.post(DeferredAction(2, application, cb))
                                    }
                                    // Only the fully successful reflective path returns here.
                                    // Every failure caught below ends in a plain recreate().
                                    return
                                }
                            }
                        } catch (e: Throwable) {
                            // Fall back to recreate()
                        }
                    }
                    activity.recreate()
                }
            }
            2 -> {
                val delegate = target as FastLoginDelegate
                // A null binding gets the same exception a lateinit read would throw.
                val binding = delegate.passwordBinding as LoginBindings?
                    ?: throw UninitializedPropertyAccessException("lateinit property passwordBinding has not been initialized")
                // The id lookup can return null, and then neither focus nor the keyboard is
                // requested.
                val view: View? = (binding.passwordInput as PasswordInputView).findViewById<EditText>(2131296533)
                if (view != null) {
                    view.requestFocus()
                }
                if (view != null) {
                    (delegate.host as LoginActivity).showKeyboard(view)
                }
            }
            3 -> {
                (target as RegisterActivity).showKeyboard(target.vcvCode)
            }
            4 -> (target as QRScanActivity).finish()
            5 -> {
                (target as SplashActivity).startActivity(Intent(target, LoginActivity::class.java))
                target.finish()
            }
            // This throws NullPointerException if mBinding is null when the callback runs.
            6 -> ((target as WealthFragment).mBinding!! as WealthBinding).srlLayout.isRefreshing = false
            7 -> (target as ComponentActivity).invalidateMenu()
            8 -> {
                val executor = target as o_2
                val pending = executor.e
                if (pending != null) {
                    pending.run()
                    // The field is cleared only after run() returns, so a throwing run leaves it
                    // set.
                    executor.e = null
                }
            }
            9 -> p_2.a(target as p_2)
            10 -> Camera2CameraControl.d(target as Camera2CameraControl)
            11 -> Futures.g(target as AudioStateEvent)
            12 -> DualSurfaceProcessor.d(target as DualSurfaceProcessor)
            13 -> DualSurfaceProcessorNode.a(target as DualSurfaceProcessorNode)
            14 -> LifecycleCameraProviderImpl.a(target as LifecycleCameraProviderImpl)
            15 -> SilentAudioStream.a(target as AudioStream.AudioStreamCallback)
            16 -> Carousel.a(target as Carousel)
            17 -> {
                val frameCallback = (target as c_2).c
                val frameTime = SystemClock.uptimeMillis()
                val handler = frameCallback.e as c_2
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // Size is re-read on every pass. Finished entries are set to null rather than
                // removed, so indices stay valid during the loop, and compaction happens after it.
                while (index < handler.b.size) {
                    val animation = handler.b[index] as i_2?
                    if (animation != null) {
                        val delayedStartTimes = handler.a
                        val startTime = delayedStartTimes.get(animation) as Long?
                        // Animations whose delayed start has not come yet are skipped this frame
                        if (startTime == null || startTime < currentTime) {
                            if (startTime != null) {
                                delayedStartTimes.remove(animation)
                            }
                            val lastFrameTime = animation.g
                            // A zero last-frame time marks the first frame. It only records the
                            // time and reports the current value, without stepping.
                            if (lastFrameTime == 0L) {
                                animation.g = frameTime
                                animation.c(animation.b)
                            } else {
                                animation.g = frameTime
                                val durationScale = i_2.b().g
                                // A zero duration scale gives a huge step that drives the value to
                                // rest in one frame. Otherwise elapsed time is divided by the
                                // scale: 16 ms at scale 0.5 gives 32.
                                val deltaT = if (durationScale == 0.0f) {
                                    Int.MAX_VALUE.toLong()
                                } else {
                                    ((frameTime - lastFrameTime) / durationScale).toLong()
                                }
                                val doneAnimating: Boolean
                                // With this flag set, the value jumps straight to the final
                                // position, applying any pending one first, and finishes this
                                // frame.
                                if (animation.m) {
                                    val pendingPosition = animation.l
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        animation.k.i = pendingPosition.toDouble()
                                        animation.l = Float.MAX_VALUE
                                    }
                                    animation.b = animation.k.i.toFloat()
                                    animation.a = 0.0f
                                    animation.m = false
                                    doneAnimating = true
                                } else {
                                    if (animation.l != Float.MAX_VALUE) {
                                        val spring = animation.k
                                        // A pending position splits the step: half is run toward
                                        // the old final position, then half toward the new one.
                                        // For 33 ms each half is 16, so the odd millisecond is
                                        // dropped.
                                        val halfDeltaT = deltaT / 2L
                                        val midState = spring.c(animation.b.toDouble(), animation.a.toDouble(), halfDeltaT)
                                        val updatedSpring = animation.k
                                        updatedSpring.i = animation.l.toDouble()
                                        animation.l = Float.MAX_VALUE
                                        val endState = updatedSpring.c(midState.a.toDouble(), midState.b.toDouble(), halfDeltaT)
                                        animation.b = endState.a
                                        animation.a = endState.b
                                    } else {
                                        val state = animation.k.c(animation.b.toDouble(), animation.a.toDouble(), deltaT)
                                        animation.b = state.a
                                        animation.a = state.b
                                    }
                                    // The value is clamped to the finite float range so it stays
                                    // finite.
                                    animation.b = maxOf(animation.b, -Float.MAX_VALUE)
                                    animation.b = minOf(animation.b, Float.MAX_VALUE)
                                    val position = animation.b
                                    val velocity = animation.a
                                    val springForce = animation.k
                                    // Rest is reached when both speed and distance to the final
                                    // position fall below their thresholds. The value is then
                                    // snapped exactly onto the final position with zero speed.
                                    doneAnimating = if (Math.abs(velocity) < springForce.e &&
                                        Math.abs(position - springForce.i.toFloat()) < springForce.d
                                    ) {
                                        animation.b = animation.k.i.toFloat()
                                        animation.a = 0.0f
                                        true
                                    } else {
                                        false
                                    }
                                }
                                animation.b = minOf(animation.b, Float.MAX_VALUE)
                                animation.b = maxOf(animation.b, -Float.MAX_VALUE)
                                animation.c(animation.b)
                                if (doneAnimating) {
                                    animation.f = false
                                    val animationHandler = i_2.b()
                                    animationHandler.a.remove(animation)
                                    val callbacks = animationHandler.b
                                    val callbackIndex = callbacks.indexOf(animation)
                                    if (callbackIndex >= 0) {
                                        // The entry is set to null and the flag raised so the
                                        // compaction after the loop removes it.
                                        callbacks[callbackIndex] = null
                                        animationHandler.f = true
                                    }
                                    // A zero time makes any later restart go through the
                                    // first-frame path again.
                                    animation.g = 0L
                                    animation.c = false
                                    val endListeners = animation.i
                                    for (j in 0 until endListeners.size) {
                                        // Any non-null entry fails the listener cast
                                        if (endListeners[j] != null) {
                                            throw ClassCastException()
                                        }
                                    }
                                    for (j in endListeners.size - 1 downTo 0) {
                                        if (endListeners[j] == null) {
                                            endListeners.removeAt(j)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    index++
                }
                val animations = handler.b
                // Compaction runs only when some entry was set to null this frame.
                if (handler.f) {
                    for (j in animations.size - 1 downTo 0) {
                        if (animations[j] == null) {
                            animations.removeAt(j)
                        }
                    }
                    // That listener API exists only from API 33. It is unregistered once nothing
                    // is left to animate.
                    if (animations.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val scaleListenerHolder = handler.h
                        ValueAnimator.unregisterDurationScaleChangeListener(scaleListenerHolder.e as a_2)
                        scaleListenerHolder.e = null
                    }
                    handler.f = false
                }
                // The next frame is requested only while animations remain, so the loop stops by
                // itself when all are done.
                if (animations.size > 0) {
                    val choreographerHolder = handler.e
                    val nextFrame = b_2(handler.d, 0)
                    (choreographerHolder.e as Choreographer).postFrameCallback(nextFrame)
                }
            }
            18 -> {
                val fontRequest = target as FontRequestWorker
                // The callback is checked under the lock; with none set, no fetch is attempted.
                synchronized(fontRequest.lock) {
                    if (fontRequest.callback == null) {
                        return
                    }
                }
                try {
                    val result = fontRequest.fetchFonts()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        synchronized(fontRequest.lock) {
                        }
                    }
                    // Any nonzero result code is turned into an exception, which reaches the catch
                    // below and is reported through v.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }

                    // Font is loaded. Create metadata.
                    val loaded = try {
                        // Each beginSection is paired with an endSection in finally, so trace
                        // sections stay balanced when creation throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.impl.createTypeface(fontRequest.context, arrayOf(result), 0)
                        val buffer = FontFileUtils.mapFile(fontRequest.context, result.uri)
                        // Both the typeface and the mapped buffer are required; either being null
                        // fails the load.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            FastLoginDelegate(typeface, FontFileUtils.readMetadata(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(fontRequest.lock) {
                        // The callback is read again under the lock instead of relying on the
                        // earlier check.
                        val loader = fontRequest.callback
                        loader?.w(loaded)
                    }

                    // cleanUp runs on both the success and the failure path.
                    fontRequest.cleanUp()
                } catch (t: Throwable) {
                    synchronized(fontRequest.lock) {
                        val loader = fontRequest.callback
                        loader?.v(t)
                    }

                    fontRequest.cleanUp()
                }
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                AFLogger.b(target as Function1<Any?, Unit>)
            }
            20 -> AppEventQueue.b(target as FlushReason)
            21 -> UserDataStore.a(target as Bundle)
            22 -> AppEventsConversionsAPITransformerWebRequests.a(target as GraphRequest)
            23 -> CodelessMatcher.a(target as CodelessMatcher)
            24 -> CancellationTokenSource.j(target as CancellationTokenSource)
            25 -> Task.Companion.f(target as TaskCompletionSource<*>)
            26 -> FacebookWebFallbackDialog.d(target as FacebookWebFallbackDialog)
            27 -> FetchedAppGateKeepersManager.b(target as FetchedAppGateKeepersManager.Callback)
            28 -> FetchedAppSettingsManager.b(target as FetchedAppSettingsManager.FetchedAppSettingsCallback)
            else -> {
                @Suppress("UNCHECKED_CAST")
                FileLruCache.a(target as Array<File>)
            }
        }
    }
}
