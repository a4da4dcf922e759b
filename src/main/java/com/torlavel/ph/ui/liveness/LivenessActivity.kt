package com.torlavel.ph.ui.liveness

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.camera.view.PreviewView
import androidx.fragment.app.U_2
import androidx.lifecycle.lifecycleScope
import app.liveness.DialogClickHandler
import app.liveness.DispatchRunnable
import app.liveness.LivenessAction
import app.liveness.LivenessFrameAnalyzer
import app.liveness.LivenessState
import app.liveness.QrMatrixWriter
import app.liveness.actionStepJob
import app.liveness.hideLoadingJob
import app.ui.callback.ClickHandler
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import databinding.LivenessBinding
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The face liveness check. With camera permission the front camera's frames go to the face
 * detector; one face held in position starts three random action steps, each judged from the
 * detected face and saved as a JPEG snapshot, and a final face snapshot ends them. The snapshots go
 * to the face check (api/f/re), whose face id is returned as "result_face_id" with RESULT_OK.
 * Without permission the screen closes with RESULT_CANCELED.
 */
class LivenessActivity : BaseActivity<LivenessBinding>() {

    var state = LivenessState.WAITING_FOR_FACE
    var steps: List<LivenessAction> = emptyList()
    var stepIndex = 0
    /** When the face was first seen in position while waiting for a face (elapsed ms), else 0. */
    var stepHoldTime = 0L
    var currentHint = ""
    /** The label of the next frame's snapshot; the analyzer takes and clears it. */
    @Volatile
    var pendingLabel: String? = null
    var startTimeSeconds = 0L

    /** Snapshot paths, their labels and the times they were taken, index-aligned. */
    val recordedSteps = ArrayList<String>()
    val completedSteps = ArrayList<String>()
    val sampleHistory = ArrayList<Long>()

    /** The upright size of the latest frame. */
    @Volatile
    var imageWidth = 0
    @Volatile
    var imageHeight = 0
    lateinit var previewView: PreviewView
    lateinit var cameraExecutor: ExecutorService
    lateinit var faceDetector: FaceDetector
    lateinit var stepIndicator: QrMatrixWriter

    val permissionLauncher = registerForActivityResult(U_2(2), LivenessFrameAnalyzer(this))

    override fun inflateBinding(inflater: LayoutInflater): LivenessBinding = LivenessBinding.inflate(inflater)

    override fun initViews() {
        cameraExecutor = Executors.newSingleThreadExecutor()
        faceDetector = FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                .build()
        )
        stepIndicator = QrMatrixWriter(this, binding.stepDots)
        startTimeSeconds = System.currentTimeMillis() / 1000
        binding.statusIcon.setOnClickListener(ClickHandler(this, 1))
        binding.btnRetry.setOnClickListener {
            DialogClickHandler(this, 0).onClick(null, DialogInterface.BUTTON_POSITIVE)
        }
        // Granted already, the launcher answers at once; the analyzer then starts the camera.
        permissionLauncher.launch(Manifest.permission.CAMERA)
        lifecycleScope.launch { hideLoadingJob() }
    }

    /** Shows [resId] in the hint line, fading the new text in; the same text is left alone. */
    fun setHintResource(@StringRes resId: Int) {
        val text = getString(resId)
        if (text == currentHint) return
        currentHint = text
        val hint = binding.stepReminderTv
        hint.animate().cancel()
        hint.alpha = 0f
        hint.post(DispatchRunnable(0, this, text))
    }

    /** Asks for the current step's action and marks its dot. */
    fun advanceStep() {
        setHintResource(steps[stepIndex].hint)
        val dots = binding.stepDots
        for (i in 0 until dots.childCount) {
            QrMatrixWriter.updateSelection(true, dots.getChildAt(i), i, stepIndex)
        }
        binding.scanProgress.setProgress(stepIndex.toFloat() / steps.size)
    }

    /**
     * Without [faceReady], waits for a face: the face hint, no hold under way. With it, the face was
     * held: the circle turns while the action steps are built.
     */
    fun startPreparing(faceReady: Boolean) {
        stepHoldTime = 0L
        if (faceReady) {
            state = LivenessState.PREPARING
            binding.scanProgress.setLoadingVisible(true)
            setHintResource(R.string.liveness_hint_hold_still)
            lifecycleScope.launch { actionStepJob(true) }
        } else {
            state = LivenessState.WAITING_FOR_FACE
            binding.scanProgress.setLoadingVisible(false)
            setHintResource(R.string.step_hint_face)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        if (::faceDetector.isInitialized) faceDetector.close()
    }

    companion object {
        /** Callers pass Kotlin's default-argument mask (6) and a placeholder; neither changes the intent. */
        @JvmStatic
        fun createIntent(context: Context, defaultsMask: Int, unused: Boolean): Intent =
            Intent(context, LivenessActivity::class.java)

        /** Shows [message] with Retry (starts the check again) and Cancel (leaves the retry button shown). */
        @JvmStatic
        fun showErrorDialog(activity: LivenessActivity, message: String) {
            if (!activity.isAlive()) return
            activity.binding.scanProgress.setLoadingVisible(false)
            AlertDialog.Builder(activity)
                .setTitle(R.string.liveness_failed_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.liveness_retry, DialogClickHandler(activity, 0))
                .setNegativeButton(R.string.liveness_cancel) { _, _ ->
                    activity.binding.btnRetry.visibility = View.VISIBLE
                }
                .show()
        }
    }
}
