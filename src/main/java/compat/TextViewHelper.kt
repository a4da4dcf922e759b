/*
 * Sends compound-drawable tinting through AndroidX TextViewCompat, which applies the tint list on
 * every supported API level.
 */
package compat

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat

object TextViewHelper {
    /** Tints the compound drawables of [view]. */
    fun setDrawableTint(view: TextView, tint: ColorStateList?) {
        TextViewCompat.setCompoundDrawableTintList(view, tint)
    }
}
