/*
 * Converts a three-plane camera frame to a Bitmap by repacking its planes into NV21 and encoding
 * that as JPEG. When no JPEG bytes come out, it falls back to converting NV21 to ARGB directly. It
 * also removes cached liveness frames from a directory.
 */
package app.liveness

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

object ImageUtils {

    fun toBitmap(imageProxy: ImageProxy): Bitmap? {
        val ySize = imageProxy.width * imageProxy.height
        val uvSize = (imageProxy.width * imageProxy.height / 2)
        // NV21 holds a full Y plane plus half as many interleaved chroma bytes; at 640x480 that is
        // 307200 + 153600 = 460800 bytes.
        val nv21 = ByteArray(ySize + uvSize)

        val yBuffer: ByteBuffer = imageProxy.planes[0].buffer
        val uBuffer: ByteBuffer = imageProxy.planes[1].buffer
        val vBuffer: ByteBuffer = imageProxy.planes[2].buffer

        val yRowStride = imageProxy.planes[0].rowStride
        val uvRowStride = imageProxy.planes[1].rowStride
        val uvPixelStride = imageProxy.planes[1].pixelStride

        var pos = 0
        // When rowStride is larger than the width, rows are copied one at a time so the padding is
        // dropped.
        if (yRowStride == imageProxy.width) {
            yBuffer.get(nv21, 0, ySize)
            pos += ySize
        } else {
            var yPos = 0
             for (i in 0 until imageProxy.height) {
                yBuffer.position(yPos)
                yBuffer.get(nv21, pos, imageProxy.width)
                pos += imageProxy.width
                yPos += yRowStride
            }
        }
        
        // Interleave the U and V frames
        var vPos = 0
        var uPos = 0
        val halfHeight = imageProxy.height / 2
        val halfWidth = imageProxy.width / 2
        
        for (i in 0 until halfHeight) {
            // each chroma row starts a full image width further on
            pos = ySize + i * imageProxy.width
            // Chroma sample j of row i sits at i*uvRowStride + j*uvPixelStride, which reads planes
            // with either pixel stride.
            vPos = i * uvRowStride
            uPos = i * uvRowStride
            for (j in 0 until halfWidth) {
                // NV21 stores V before U
                nv21[pos++] = vBuffer.get(vPos)
                nv21[pos++] = uBuffer.get(uPos)
                vPos += uvPixelStride
                uPos += uvPixelStride
            }
        }

        val yuvImage = YuvImage(nv21, ImageFormat.NV21, imageProxy.width, imageProxy.height, null)
        val out = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 100, out)
        val imageBytes = out.toByteArray()
        // YuvImage's JPEG encoder is native; where it is missing (as on a JVM host) nothing is
        // written, and the NV21 pixels are converted directly instead.
        if (imageBytes.isEmpty()) return nv21ToBitmap(nv21, imageProxy.width, imageProxy.height)
        // decodeByteArray can return null, so the result is nullable.
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }
    
    /** Converts NV21 pixels to an ARGB bitmap (BT.601, video range). */
    private fun nv21ToBitmap(nv21: ByteArray, width: Int, height: Int): Bitmap {
        val argb = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                // Coefficients are scaled by 1024 and the scale is undone by shr 10; with neutral
                // chroma, a Y byte of 235 gives r = g = b = (219*1192) shr 10 = 254.
                val y = maxOf((nv21[row * width + col].toInt() and 0xff) - 16, 0) * 1192
                // Each 2x2 pixel block shares one V,U pair; at 4x4, pixel (row 3, col 3) reads V
                // at 16 + 4 + 2 = 22 and U at 23.
                val uv = width * height + (row / 2) * width + (col and 1.inv())
                val v = (nv21[uv].toInt() and 0xff) - 128
                val u = (nv21[uv + 1].toInt() and 0xff) - 128
                val r = ((y + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((y - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((y + 2066 * u) shr 10).coerceIn(0, 255)
                argb[row * width + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Deletes only top-level files named liveness_*.jpg. A null listing does nothing, failed
     * deletions are ignored, and exceptions are printed, not thrown.
     */
    fun deleteCachedFrames(cacheDir: File) {
        try {
            val files = cacheDir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.name.startsWith("liveness_") && file.name.endsWith(".jpg")) {
                        file.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
