/*
 * Gets an image from the gallery or camera, applies its EXIF rotation, caps its longer side at
 * 2000 pixels and hands it to the waiting caller. A bridge call sets resultCallback and gets a
 * JPEG data URL. Otherwise filePathCallback, a WebView file chooser, gets a content Uri of a JPEG
 * saved in the cache. The three launchers are registered when the object is built, which androidx
 * requires before the activity is started. Each answer clears its callback, so a caller is
 * answered once.
 */
package app.image

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.U_2
import com.torlavel.ph.R
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.util.ToastUtils
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class ImageHandler(val activity: BridgeWebActivity) {

    /**
     * Set from outside for WebView file chooser requests. It is answered with an array of one
     * cache Uri, or with null on cancel or failure.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The capture target, written by launchCamera and read by cameraLauncher's callback when the
     * camera returns.
     */
    var cameraUri: Uri? = null
    /**
     * Bridge callback taking (data URL, error message). It is set by the bridge before a launch
     * and is checked first by processAndLoad.
     */
    var resultCallback: ((Any?, String?) -> Unit)? = null

    val cameraLauncher = activity.registerForActivityResult(
        U_2(3)
    ) { result ->
        if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
            cameraUri?.let { processAndLoad(it) }
        } else {
            cancelPending()
        }
    }

    val galleryLauncher = activity.registerForActivityResult(
        U_2(3)
    ) { result ->
        if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                processAndLoad(uri)
            } else {
                 cancelPending()
            }
        } else {
            cancelPending()
        }
    }

    val permissionLauncher = activity.registerForActivityResult(
        U_2(2)
    ) { isGranted ->
        if (isGranted == true) {
            launchCamera()
        } else {
            val msg = activity.getString(R.string.msg_permission_required)
            ToastUtils.show(activity, msg)
            resultCallback?.invoke(null, msg)
            // Answered here, so cancelPending does not answer a second time.
            resultCallback = null
            cancelPending()
        }
    }

    /**
     * Answers any waiting caller with no result: null to the file chooser and "cancelled" to the
     * bridge. Both callbacks are then cleared.
     */
    fun cancelPending() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        resultCallback?.invoke(null, "cancelled")
        resultCallback = null
    }

    fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    fun launchCamera() {
        // Named by the current time in milliseconds under cache/camera, a folder the companion's
        // FileProvider serves. mkdirs creates the folder on first use.
        val imageFile = File(activity.cacheDir, "camera/${System.currentTimeMillis()}.jpg")
        imageFile.parentFile?.mkdirs()
        
        val photoUri = FileProvider.getUriForFile(
            activity,
            FILE_PROVIDER_AUTHORITY,
            imageFile
        )
        cameraUri = photoUri

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            // The Uri in ClipData lets the grant flags reach the camera app through the chooser
            // wrapper, so the camera app may write the photo.
            clipData = ClipData.newUri(activity.contentResolver, "camera", photoUri)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooser = Intent.createChooser(captureIntent, activity.getString(R.string.picker_title_capture))
        cameraLauncher.launch(chooser)
    }

    fun launchGallery() {
        // Picks from the shared image collection through a chooser. The result arrives in
        // galleryLauncher's callback.
        val intent = Intent.createChooser(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.getString(R.string.picker_title_gallery))
        galleryLauncher.launch(intent)
    }

    /**
     * When resultCallback is set, it gets a quality-90 JPEG as a base64 data URL and the file
     * chooser is not answered here. Otherwise the bitmap is saved to the cache and its Uri goes to
     * filePathCallback.
     */
    fun processAndLoad(uri: Uri) {
        try {
            val bitmap = loadBitmap(uri)
            
            if (resultCallback != null) {
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                val byteArray = baos.toByteArray()
                val base64Image = "data:image/jpeg;base64," + Base64.encodeToString(byteArray, Base64.NO_WRAP)
                resultCallback?.invoke(base64Image, null)
                resultCallback = null
            } else {
                val cacheUri = saveToCache(bitmap)
                filePathCallback?.onReceiveValue(arrayOf(cacheUri))
                filePathCallback = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val msg = activity.getString(R.string.msg_image_load_failed, e.message ?: "")
            ToastUtils.show(activity, msg)
            resultCallback?.invoke(null, msg)
            resultCallback = null
            cancelPending()
        }
    }

    @Throws(Exception::class)
    fun loadBitmap(uri: Uri): Bitmap {
        // 1 is ORIENTATION_NORMAL, so if EXIF cannot be read the image stays unrotated.
        var orientation = 1
        try {
            activity.contentResolver.openInputStream(uri)?.use { input ->
                val exif = ExifInterface(input)
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A second stream is opened because reading EXIF consumed and closed the first.
        val input = activity.contentResolver.openInputStream(uri) ?: throw Exception(activity.getString(R.string.error_cannot_open_image))
        val decoded = BitmapFactory.decodeStream(input)
        input.close()
        // decodeStream returns null for data it cannot decode. The !! then throws, and
        // processAndLoad catches it.
        var bitmap = decoded!!

        val matrix = Matrix()
        var rotate = false
        // EXIF orientation values: 6 = 90°, 3 = 180°, 8 = 270°
        when (orientation) {
            6 -> { matrix.postRotate(90f); rotate = true }
            3 -> { matrix.postRotate(180f); rotate = true }
            8 -> { matrix.postRotate(270f); rotate = true }
        }

        if (rotate) {
            // On OutOfMemoryError the unrotated bitmap is kept. The original is recycled only when
            // createBitmap returned a new one.
            try {
                val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                if (rotatedBitmap != bitmap) {
                    bitmap.recycle()
                }
                bitmap = rotatedBitmap
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
        }

        // Resize to max 2000px
        val maxDim = maxOf(bitmap.width, bitmap.height)
        if (maxDim > 2000) {
            // Both sides are scaled by the same factor. For example, 4000x3000 gives 0.5 and
            // 2000x1500, and 3000x1000 gives 2000x666 because toInt truncates.
            val scaleFactor = 2000f / maxDim
            val newWidth = (bitmap.width * scaleFactor).toInt()
            val newHeight = (bitmap.height * scaleFactor).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            return scaledBitmap
        }

        return bitmap
    }

    @Throws(FileNotFoundException::class)
    fun saveToCache(bitmap: Bitmap): Uri {
        // Saved under cache/processed by timestamp at quality 90, and returned as a content Uri
        // from the companion's FileProvider authority.
        val cacheFile = File(activity.cacheDir, "processed/${System.currentTimeMillis()}.jpg")
        cacheFile.parentFile?.mkdirs()
        FileOutputStream(cacheFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
        return FileProvider.getUriForFile(
            activity,
            FILE_PROVIDER_AUTHORITY,
            cacheFile
        )
    }

    /** A picked or captured image, processed and handed to the waiting caller. */
    fun onImageLoaded(uri: Uri) = processAndLoad(uri)

    /** The chooser dialog's first option, choose file: the gallery. */
    fun onFirstOptionSelected() = launchGallery()

    /** The chooser dialog's second option, camera: asks for the permission first. */
    fun onSecondOptionSelected() = checkCameraPermission()

    companion object {
        /** The manifest's FileProvider, serving cache/camera/ and cache/processed/. */
        const val FILE_PROVIDER_AUTHORITY = "com.torlavel.ph.fileprovider"
    }
}
