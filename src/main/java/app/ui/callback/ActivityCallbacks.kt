package app.ui.callback

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.d0_2
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.facebook.GraphResponse
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.torlavel.ph.ui.home.HomeFragment
import com.torlavel.ph.ui.loan.LoanFragment
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.mine.MineFragment
import com.torlavel.ph.ui.wealth.WealthFragment
import com.torlavel.ph.util.LocationUtils
import com.torlavel.ph.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import kotlinx.coroutines.launch
import accessibility.CommandArgs
import accessibility.ViewCommand
import camera.ProviderFunction
import compat.AgentPublisher
import compat.InputContentInfo
import components.ComponentSource
import components.InstanceFactory
import components.QualifiedKey
import container.ScopedContainer
import function.Transform
import future.CompleterResolver
import future.FutureCompleter
import handlers.DeferredAction
import handlers.RefreshCallback
import inputcontent.ContentInfoImpl
import lambdas.UnaryCallback
import liveness.FaceResultHandler
import login.LoginMode
import login.ResetLivenessTask
import app.login.ResetStep
import login.UnlockLivenessTask
import monitor.UsageConsumer
import monitor.UsageController
import platform.AppHandle
import result.ActivityOutcome
import result.ResultCallback
import tasks.SuccessListener

/**
 * One object serving many callback interfaces; [kind] selects the target
 * and the behaviour of each callback.
 */
class ActivityCallbacks(val target: Any?, val kind: Int) :
    RefreshCallback,
    SuccessListener<Any?>,
    ResultCallback<Any?>,
    InstanceFactory<Any?>,
    Transform<Any?, Any?>,
    AsyncFunction<Any?, Any?>,
    CompleterResolver<Any?>,
    Interpolator,
    NavigationBarView.OnItemSelectedListener,
    DaemonRequest.Callback,
    LoginClient.OnCompletedListener,
    ImageRequest.Callback,
    ViewCommand,
    MaterialShapeDrawable.OnCornerSizeChangeListener,
    CanvasCompat.CanvasOperation {

    /**
     * Each kind casts target and result to the types it expects, so pairing a kind with the wrong
     * target or result type throws ClassCastException. Any kind other than 3, 4 and 5 goes to
     * LoginFragment.f.
     */
    override fun onResult(result: Any?) {
        val target = this.target
        when (kind) {
            // Kind 3 ignores result.
            3 -> {
                val loginActivity = target as LoginActivity
                // Only act if still on lock screen
                if (loginActivity.mode == LoginMode.LOCK) {
                    loginActivity.checkLockState()
                }
            }

            // Kind 4 needs an OK result with a non-empty result_face_id to move to the LIVENESS
            // step and start ResetLivenessTask. Any other outcome goes back to the ID or OTP step,
            // chosen by verifyById.
            4 -> {
                val activityResult = result as ActivityOutcome
                val resetPwdActivity = target as ResetPwdActivity
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val faceId = activityResult.data?.getStringExtra("result_face_id")
                    if (!faceId.isNullOrEmpty()) {
                        resetPwdActivity.showStep(ResetStep.LIVENESS)
                        resetPwdActivity.lifecycleScope.launch(block = ResetLivenessTask(resetPwdActivity, faceId))
                    } else {
                        // An OK result without a face id also shows a toast before stepping back.
                        // A non-OK result steps back with no message.
                        ToastUtils.show(resetPwdActivity, "Liveness failed: no face_id")
                        resetPwdActivity.showStep(if (resetPwdActivity.verifyById) ResetStep.ID else ResetStep.OTP)
                    }
                } else {
                    resetPwdActivity.showStep(if (resetPwdActivity.verifyById) ResetStep.ID else ResetStep.OTP)
                }
            }

            // Kind 5 does nothing on a non-OK result, so the unlock screen stays as it is. An OK
            // result without a face id only shows a toast.
            5 -> {
                val activityResult = result as ActivityOutcome
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val faceId = activityResult.data?.getStringExtra("result_face_id")
                    val unlockActivity = target as UnlockActivity
                    if (!faceId.isNullOrEmpty()) {
                        unlockActivity.lifecycleScope.launch(block = UnlockLivenessTask(unlockActivity, faceId))
                    } else {
                        ToastUtils.show(unlockActivity, "Liveness failed: no face_id")
                    }
                }
            }

            else -> LoginFragment.f(target as Function1<*, *>, result as ActivityOutcome)
        }
    }

    /**
     * The unchecked cast assumes the returned future can be used as ListenableFuture<Any?>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): ListenableFuture<Any?> {
        return LifecycleCameraProviderImpl.c(target as UnaryCallback, input) as ListenableFuture<Any?>
    }

    override fun attachCompleter(completer: FutureCompleter<Any?>): Any? {
        return AudioSource.a(target as AudioSource, completer)
    }

    /**
     * Kinds 0, 2 and 6 refresh at once. Every other kind is treated as a WealthFragment.
     */
    override fun onRefresh() {
        when (kind) {
            0 -> (target as HomeFragment).refresh()
            2 -> (target as LoanFragment).refresh()
            6 -> (target as MineFragment).refresh()
            else -> {
                val fragment = target as WealthFragment
                // binding!! throws if the fragment's view has been destroyed. The work is posted
                // to refreshLayout with a 1500 ms delay rather than run here.
                val binding = fragment.binding!!
                binding.refreshLayout.postDelayed(DeferredAction(fragment, 6), 1500L)
            }
        }
    }

    /**
     * Hands the content in info to the target edit text. Returns false, with nothing delivered,
     * when the permission request throws.
     */
    fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
        var options = opts
        val sdk = Build.VERSION.SDK_INT
        // Flag 1 asks for read permission on the content URI before handing it over
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (info.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                return false
            }
            val parcelable = (info.impl as ContentInfoImpl).unwrap() as Parcelable
            // Copying into a new Bundle leaves the caller's opts unchanged. A null opts gets a
            // fresh Bundle.
            options = if (options == null) Bundle() else Bundle(options)
            options.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = info.impl as ContentInfoImpl
        val clip = ClipData(impl.description(), ClipData.Item(impl.contentUri()))
        val builder: androidx.core.view.f_2
        // On SDK 31 and above the first builder takes clip and source in its constructor. Older
        // versions set the same two values on the compat builder's fields directly.
        if (sdk >= 31) {
            builder = androidx.appcompat.view.menu.h_2(clip, 2)
        } else {
            val compatBuilder = androidx.core.view.g_2()
            builder = compatBuilder
            compatBuilder.e = clip
            compatBuilder.i = 2
        }
        builder.j(impl.linkUri())
        builder.d(options)
        val payload = builder.build()
        return d0_2.j(target as AppCompatEditText, payload) == null
    }

    /**
     * Kind 9 returns target as a fixed instance. Every other kind builds a new UsageController
     * from the container and uses target as the qualified key for its Executor.
     */
    override fun create(container: ComponentSource): Any? {
        return when (kind) {
            9 -> target
            else -> {
                val scoped = container as ScopedContainer
                UsageController(
                    scoped.get(Context::class.java) as Context,
                    (scoped.get(AppHandle::class.java) as AppHandle).identifier(),
                    scoped.setOf(QualifiedKey.of(UsageConsumer::class.java)),
                    scoped.getProvider(AgentPublisher::class.java),
                    scoped.getQualified(target as QualifiedKey) as Executor
                )
            }
        }
    }

    override fun getInterpolation(factor: Float): Float {
        return Transition.d(target as String, factor)
    }

    /**
     * Kinds 18 and 19 go to the choose and create dialogs. Any other kind is treated as a
     * ContextSwitchDialog.
     */
    override fun onCompleted(response: GraphResponse?) {
        when (kind) {
            18 -> ContextChooseDialog.a(target as ContextChooseDialog, response)
            19 -> ContextCreateDialog.a(target as ContextCreateDialog, response)
            else -> ContextSwitchDialog.a(target as ContextSwitchDialog, response)
        }
    }

    override fun onCornerSizeChange(size: Float) {
        MaterialButton.b(target as MaterialButton, size)
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return NavigationUI.e(
            target as NavController,
            menuItem
        )
    }

    /**
     * Kinds 1, 7 and 24 hand the token to callback-style targets. Every other kind casts target to
     * androidx.navigation.b_2.
     */
    override fun onSuccess(token: Any?) {
        val target = this.target
        when (kind) {
            1 -> (target as FaceResultHandler).invoke(token)
            7 -> (target as UnaryCallback).invoke(token)
            24 -> LocationUtils.onLocationResult(target as UnaryCallback, token)
            else -> LocationUtils.onTaskSuccess(target as androidx.navigation.b_2, token)
        }
    }

    override fun perform(v: View, operation: CommandArgs?): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, v)
    }

    /**
     * Kind 28 draws through MaskableFrameLayout. Every other kind assumes a NavigationView target.
     */
    override fun run(canvas: Canvas) {
        when (kind) {
            28 -> MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> NavigationView.a(target as NavigationView, canvas)
        }
    }

    /**
     * Kind 12 goes to LifecycleCameraProvider. Every other kind expects a ProviderFunction target.
     */
    override fun transform(input: Any?): Any? {
        return when (kind) {
            12 -> LifecycleCameraProvider.Companion.b(target as UnaryCallback, input)
            else -> ProcessCameraProvider.Companion.a(target as ProviderFunction, input)
        }
    }

    override fun onCompleted(response: ImageResponse?) {
        ProfilePictureView.a(target as ProfilePictureView, response)
    }

    override fun onCompleted(result: LoginClient.Result) {
        LoginFragment.g(target as LoginFragment, result)
    }
}
