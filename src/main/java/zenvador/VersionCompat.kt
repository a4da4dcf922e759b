/*
 * Exposes extension SDK versions and preview-build checks. Each extension field reads 0 below API
 * 30 and is computed once when the object loads.
 */
package zenvador

import android.os.Build
import java.util.Locale

object VersionCompat {
    @JvmField
    val SDK_R = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) 0 else ExtensionVersionReader.extensionVersion(Build.VERSION_CODES.R)
    @JvmField
    val SDK_S = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) 0 else ExtensionVersionReader.extensionVersion(31)
    @JvmField
    val SDK_T = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) 0 else ExtensionVersionReader.extensionVersion(33)
    @JvmField
    val AD_SERVICES_EXTENSION = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) 0 else ExtensionVersionReader.extensionVersion(1000000)

    @JvmStatic
    fun isPreviewAtLeast(codename: String, buildCodename: String): Boolean {
        // Release builds report "REL" and never count as previews; otherwise codenames compare
        // alphabetically, ignoring case, so "TIRAMISU" against "Tiramisu" passes.
        if ("REL" == buildCodename) {
            return false
        } else {
            return buildCodename.uppercase(Locale.ROOT).compareTo(codename.uppercase(Locale.ROOT)) >= 0
        }
    }

    @JvmStatic
    fun isAtLeastTiramisu(): Boolean {
        if (Build.VERSION.SDK_INT >= 33) return true
        // Only API 32 depends on the preview codename.
        if (Build.VERSION.SDK_INT < 32) return false
        return isPreviewAtLeast("Tiramisu", Build.VERSION.CODENAME)
    }
}
