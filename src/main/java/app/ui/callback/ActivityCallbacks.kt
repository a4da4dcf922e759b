/*
 * Routes refresh, success and activity-result callbacks to screens and handlers through one class,
 * with the integer kind choosing which target type and branch apply. Each method reads its own set
 * of kinds: onResult handles 3 to 5, onSuccess handles 1 and 7, and onRefresh handles 0, 2 and 6
 * plus a fallback. target and kind are fixed at construction, so whoever creates an instance must
 * pair each kind with a target of the matching type.
 */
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
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.lifecycle.lifecycleScope
import com.facebook.GraphResponse
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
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
import handlers.DeferredAction
import handlers.RefreshCallback
import lambdas.UnaryCallback
import liveness.FaceResultHandler
import login.LoginMode
import login.ResetLivenessTask
import app.login.ResetStep
import login.UnlockLivenessTask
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
    ResultCallback<Any?> {

    /**
     * Each kind casts target and result to the types it expects, so pairing a kind with the wrong
     * target or result type throws ClassCastException. Any other kind does nothing.
     */
    override fun onResult(result: Any?) {
        val target = this.target
        when (kind) {
            3 -> {
                val loginActivity = target as LoginActivity
                // Only act if still on lock screen
                if (loginActivity.mode == LoginMode.LOCK) {
                    loginActivity.checkLockState()
                }
            }

            4 -> {
                val activityResult = result as ActivityOutcome
                val resetPwdActivity = target as ResetPwdActivity
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // The face id comes from the result_face_id extra; a null data intent, a
                    // missing extra and an empty string all take the same failure branch.
                    val faceId = activityResult.data?.getStringExtra("result_face_id")
                    if (!faceId.isNullOrEmpty()) {
                        resetPwdActivity.showStep(ResetStep.LIVENESS)
                        // The LIVENESS step is shown before ResetLivenessTask starts, and
                        // launching on lifecycleScope ties the task to the activity, so it is
                        // cancelled if the activity is destroyed.
                        resetPwdActivity.lifecycleScope.launch(block = ResetLivenessTask(resetPwdActivity, faceId))
                    } else {
                        ToastUtils.show(resetPwdActivity, "Liveness failed: no face_id")
                        // verifyById decides which earlier step the user goes back to, ID
                        // verification or OTP.
                        resetPwdActivity.showStep(if (resetPwdActivity.verifyById) ResetStep.ID else ResetStep.OTP)
                    }
                } else {
                    // A non-OK result goes back to the same step as a missing face id, but without
                    // a toast.
                    resetPwdActivity.showStep(if (resetPwdActivity.verifyById) ResetStep.ID else ResetStep.OTP)
                }
            }

            5 -> {
                val activityResult = result as ActivityOutcome
                // Unlike kind 4, a non-OK result does nothing here, and target is cast only once
                // the result is OK.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val faceId = activityResult.data?.getStringExtra("result_face_id")
                    val unlockActivity = target as UnlockActivity
                    if (!faceId.isNullOrEmpty()) {
                        // The unlock task runs on the activity's lifecycleScope, so it stops when
                        // the activity is destroyed.
                        unlockActivity.lifecycleScope.launch(block = UnlockLivenessTask(unlockActivity, faceId))
                    } else {
                        ToastUtils.show(unlockActivity, "Liveness failed: no face_id")
                    }
                }
            }

        }
    }

    override fun onRefresh() {
        when (kind) {
            0 -> (target as HomeFragment).refresh()
            2 -> (target as LoanFragment).refresh()
            6 -> (target as MineFragment).refresh()
            else -> {
                val fragment = target as WealthFragment
                // The !! throws NullPointerException if the fragment's binding is null, for
                // example when the callback arrives after the view is gone.
                val binding = fragment.binding!!
                // Instead of refreshing at once, DeferredAction(fragment, 6) is posted on the
                // refresh layout's message queue and runs on the main thread after 1500 ms.
                binding.refreshLayout.postDelayed(DeferredAction(fragment, 6), 1500L)
            }
        }
    }

    /**
     * Kinds 1 and 7 hand the token to callback-style targets; any other kind does nothing.
     */
    override fun onSuccess(token: Any?) {
        val target = this.target
        when (kind) {
            // The token is passed through without being checked or converted.
            1 -> (target as FaceResultHandler).invoke(token)
            7 -> (target as UnaryCallback).invoke(token)
        }
    }
}
