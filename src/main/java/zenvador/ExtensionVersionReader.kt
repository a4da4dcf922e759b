package zenvador

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

/** Reads the version of an SDK extension (android.os.ext.SdkExtensions, API 30+). */
internal object ExtensionVersionReader {
    @RequiresApi(Build.VERSION_CODES.R)
    fun extensionVersion(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
