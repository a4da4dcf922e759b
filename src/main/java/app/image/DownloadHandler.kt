/*
 * Handles WebView downloads in two ways. A data:image URL is decoded from Base64 and saved through
 * MediaStore as a new image. After that, a toast confirms the save and the image is opened in a
 * viewer. Any other URL is handed to the system as an ACTION_VIEW intent. Caught failures show a
 * general error toast.
 */
package app.image

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import com.torlavel.ph.R
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.util.LogUtils
import com.torlavel.ph.util.ToastUtils

class DownloadHandler(private val activity: BridgeWebActivity) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val context = activity
        
        // 1. Handle data:image URIs (Base64 images)
        if (url!!.startsWith("data:image")) {
            try {
                // data:image/png;base64,iVBORw0KGgo...
                val parts = url.split(",")
                if (parts.size < 2) return
                
                // Invalid Base64 makes decode throw IllegalArgumentException, which the catch
                // below turns into the error toast.
                val imageBytes = Base64.decode(parts[1], Base64.DEFAULT)
                
                // Format: img_timestamp.ext, with the type that the URI names and its extension
                val timeStamp = System.currentTimeMillis()
                // For example, the header "data:image/png;base64" gives mimeType "image/png" and a
                // filename like img_<millis>.png. A type MimeTypeMap does not know falls back to
                // the jpg extension.
                val mimeType = parts[0].substringAfter("data:").substringBefore(";")
                val filename = "img_$timeStamp.${MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"}"

                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    // RELATIVE_PATH exists only from Android Q, so on older versions the row is
                    // inserted without a folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                }
                
                // If insert returns null, nothing is written, no toast is shown and no viewer
                // opens.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                uri?.let {
                    context.contentResolver.openOutputStream(it).use { os ->
                        os?.write(imageBytes)
                    }
                    
                    // SUCCESS: Show Toast
                    ToastUtils.show(context, R.string.download_complete)

                    // Open the saved image
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(it, mimeType)
                        // The read grant lets the viewer app open the MediaStore Uri it is handed.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(intent)
                }

            } catch (e: Exception) {
                LogUtils.e("BridgeWebActivity", "Base64 download failed", e)
                ToastUtils.show(context, R.string.general_error)
            }
            return
        }

        // 2. Handle all other links
        // Fallback to View Intent to let Android handle (e.g., Open PDF)
        try {
            // A PDF link, for example, opens in whatever app handles it. With no such app,
            // startActivity throws ActivityNotFoundException, which is caught below.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show(context, R.string.general_error)
        }
    }
}
