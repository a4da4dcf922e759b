package app.liveness

import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.view.menu.h_2
import androidx.drawerlayout.widget.DrawerLayout
import com.torlavel.ph.ui.liveness.LivenessCircleView
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.motion.MaterialMainContainerBackHelper
import com.google.android.material.navigation.DrawerLayoutUtils
import com.google.android.material.progressindicator.DeterminateDrawable
import i.S_2

/**
 * kind selects which target is updated, and the h_2 constructor always uses kind 1.
 */
class AnimationUpdateListener : ValueAnimator.AnimatorUpdateListener {
    val target: Any?
    val kind: Int

    constructor(source: h_2, view: View) : this(source, 1)

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val view = target as LivenessCircleView
                // animatedValue must be a Float, so the animator has to produce float values. Each
                // change is followed by a redraw.
                view.rotationAngle = animator.animatedValue as Float
                view.invalidate()
            }
            1 -> {
                val view = target as h_2
                val parent = (view.e as S_2).d.parent as View
                parent.invalidate()
            }
            // Kinds 2 to 4 hand the target and animator to Material helpers. Any kind above 3 is
            // treated as a DeterminateDrawable.
            2 -> {
                val view = target as ClippableRoundedCornerLayout
                MaterialMainContainerBackHelper.b(view, animator)
            }
            3 -> {
                val view = target as DrawerLayout
                DrawerLayoutUtils.a(view, animator)
            }
            else -> {
                val view = target as DeterminateDrawable<*>
                DeterminateDrawable.b(view, animator)
            }
        }
    }
}
