/*
 * Forwards each animation frame's value to a view. For kind 0 it sets the circle's rotation angle
 * and redraws it; other kinds ignore the update.
 */
package app.liveness

import android.animation.ValueAnimator
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.torlavel.ph.ui.liveness.LivenessCircleView
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.motion.MaterialMainContainerBackHelper
import com.google.android.material.navigation.DrawerLayoutUtils
import com.google.android.material.progressindicator.DeterminateDrawable

/**
 * kind selects which target is updated; kind 0 turns a LivenessCircleView.
 */
class AnimationUpdateListener : ValueAnimator.AnimatorUpdateListener {
    val target: Any?
    val kind: Int


    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val view = target as LivenessCircleView
                // The animator must produce Float values, as one made by ValueAnimator.ofFloat
                // does; any other value type throws ClassCastException.
                view.rotationAngle = animator.animatedValue as Float
                view.invalidate()
            }
        }
    }
}
