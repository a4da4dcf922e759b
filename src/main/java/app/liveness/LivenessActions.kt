package app.liveness

import androidx.annotation.StringRes
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import com.torlavel.ph.R
import kotlin.math.abs

/**
 * One action step: [label] is the name sent with its snapshot, [hint] asks for it, and [isDoneBy]
 * judges it from the face the detector reports.
 */
class LivenessAction(val label: String, @StringRes val hint: Int, private val check: (Face) -> Boolean) {
    fun isDoneBy(face: Face): Boolean = check(face)
}

/** The five actions a check picks its steps from. */
object LivenessActions {
    /** Both eyes at most this likely to be open count as closed. */
    private const val EYE_CLOSED = 0.3f
    /** Lip gap, as a share of the face height, that counts as an open mouth. */
    private const val MOUTH_OPEN = 0.08f
    /** Head pitch in degrees that counts as a nod. */
    private const val NOD_ANGLE = 15f
    /** Head yaw in degrees that counts as a turn. */
    private const val TURN_ANGLE = 25f

    val blink = LivenessAction("BLINK", R.string.liveness_action_blink) { face ->
        val left = face.leftEyeOpenProbability
        val right = face.rightEyeOpenProbability
        left != null && right != null && left < EYE_CLOSED && right < EYE_CLOSED
    }

    val openMouth = LivenessAction("OPEN_MOUTH", R.string.liveness_action_open_mouth) { face ->
        val upper = face.getContour(FaceContour.UPPER_LIP_BOTTOM)?.points
        val lower = face.getContour(FaceContour.LOWER_LIP_TOP)?.points
        if (upper.isNullOrEmpty() || lower.isNullOrEmpty()) {
            false
        } else {
            lower[lower.size / 2].y - upper[upper.size / 2].y > face.boundingBox.height() * MOUTH_OPEN
        }
    }

    val nod = LivenessAction("NOD", R.string.liveness_action_nod) { face ->
        abs(face.headEulerAngleX) > NOD_ANGLE
    }

    // The frames are not mirrored, so a head turned to the user's right faces the image's left.
    val turnRight = LivenessAction("TURN_RIGHT", R.string.liveness_action_turn_right) { face ->
        face.headEulerAngleY < -TURN_ANGLE
    }

    val turnLeft = LivenessAction("TURN_LEFT", R.string.liveness_action_turn_left) { face ->
        face.headEulerAngleY > TURN_ANGLE
    }
}
