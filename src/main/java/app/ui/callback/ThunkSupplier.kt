/*
 * Produces a value or performs a one-off action on demand, with kind choosing the target type and
 * the branch. Kinds 0 to 2 open or close screens and return Unit. Kind 3 returns target itself,
 * kind 8 reports the activity as fully drawn, and kind 15 returns an iterator over an array
 * target.
 */
package app.ui.callback

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.camera.core.featuregroup.GroupableFeature
import com.torlavel.ph.ui.home.HomeFragment
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.mine.ContactUsActivity
import java.util.ArrayList
import lambdas.UnaryCallback

/** Zero-argument callback; [kind] selects the target and what it produces. */
class ThunkSupplier(val target: Any?, val kind: Int) : () -> Any? {
    /**
     * Side-effect kinds return Unit; kind 8 and any kind without a branch return null.
     */
    override operator fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // requireContext throws IllegalStateException if the fragment is not attached.
                val context = (target as HomeFragment).requireContext()
                context.startActivity(Intent(context, ContactUsActivity::class.java))
                Unit
            }
            1 -> {
                (target as ResetPwdActivity).finish()
                Unit
            }
            2 -> {
                (target as UnlockActivity).finish()
                Unit
            }
            // Returns target unchanged, including when it is null.
            3 -> { target }

            8 -> {
                (target as ComponentActivity).reportFullyDrawn()
                null
            }
            // Iterates over the array's elements. A target that is not an array throws
            // ClassCastException.
            15 -> (target as Array<*>).iterator()
            else -> null
        }
    }
}
