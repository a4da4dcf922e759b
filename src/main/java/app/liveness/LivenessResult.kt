package app.liveness

import androidx.annotation.StringRes

/**
 * The position checks on one frame: [ok] when every check passed; [positionOk] is false only when
 * no single face is wholly in the frame; [hint] names the first failed check (0 when ok).
 */
data class LivenessResult(val ok: Boolean, val positionOk: Boolean, @StringRes val hint: Int)
