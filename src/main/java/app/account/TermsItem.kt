/*
 * Holds one terms-list row: its icon, its title resource and its linked address.
 */
package app.account

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TermsItem(
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    val url: String,
)
