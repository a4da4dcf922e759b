/*
 * Runs VersionCompat under Robolectric. A release codename "REL" never counts as a preview, a
 * codename ordering after "Tiramisu" counts and "S" does not, and the Tiramisu check passes on the
 * emulated SDK.
 */
package libcopies

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zenvador.VersionCompat

@RunWith(RobolectricTestRunner::class)
class VersionCompatTest {
    @Test
    fun previewsCompareByCodenameAndReleasesNeverCount() {
        assertFalse(VersionCompat.isPreviewAtLeast("Tiramisu", "REL"))
        assertTrue(VersionCompat.isPreviewAtLeast("Tiramisu", "UpsideDownCake"))
        assertFalse(VersionCompat.isPreviewAtLeast("Tiramisu", "S"))
        assertTrue(VersionCompat.isAtLeastTiramisu())
        assertTrue(VersionCompat.SDK_R >= 0)
    }
}
