package app.account

import android.view.View

/**
 * Takes a click and does nothing with it, so it does not reach the views behind.
 */
class EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
