/*
 * Stands for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (camera-lifecycle, left out
 * of the build): the camera is a device, and there is none under Robolectric. A plain device
 * stand-in: binding an ImageAnalysis hands its analyzer frames, on the analyzer's own executor, made
 * from the image that a run or test names ([frameImage], else the image file named by the system
 * property "camera.frame", else a plain grey 480x640 frame). Frames are upright YUV_420_888
 * ImageProxy objects (rotation 0) whose getImage() is set. As with STRATEGY_KEEP_ONLY_LATEST, the
 * next frame comes [FRAME_INTERVAL_MS] after the previous one is closed (timed on the main looper),
 * while the owner is at least STARTED, until unbindAll() or the owner is destroyed. A Preview gets no
 * surface. Under Robolectric, idle the main looper while the analyzer's thread works.
 * Only the members the app calls: getInstance, bindToLifecycle, unbindAll.
 */
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.impl.utils.futures.Futures
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {
    private val feeds = mutableListOf<FrameFeed>()

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        for (useCase in useCases) {
            if (useCase is ImageAnalysis) feeds.add(FrameFeed(lifecycleOwner, useCase).also { it.schedule() })
        }
    }

    fun unbindAll() {
        feeds.forEach { it.stopped = true }
        feeds.clear()
    }

    companion object {
        const val FRAME_INTERVAL_MS = 100L

        /** The image the camera sees; null means the file of the "camera.frame" property, or grey. */
        @JvmStatic
        @Volatile
        var frameImage: Bitmap? = null

        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)

        internal fun currentImage(): Bitmap = frameImage
            ?: System.getProperty("camera.frame")?.let { BitmapFactory.decodeFile(it) }
            ?: Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
    }
}

/** Hands one ImageAnalysis its frames; the analyzer and its executor are the ones setAnalyzer stored. */
private class FrameFeed(val owner: LifecycleOwner, val analysis: ImageAnalysis) {
    private val handler = Handler(Looper.getMainLooper())
    @Volatile
    var stopped = false

    fun schedule() {
        handler.postDelayed({ deliver() }, ProcessCameraProvider.FRAME_INTERVAL_MS)
    }

    private fun deliver() {
        if (stopped) return
        val lifecycleState = owner.lifecycle.currentState
        if (lifecycleState == Lifecycle.State.DESTROYED) {
            stopped = true
            return
        }
        val analyzer = field("mSubscribedAnalyzer") as ImageAnalysis.Analyzer?
        val executor = field("mSubscribedAnalyzerExecutor") as Executor?
        if (analyzer == null || executor == null || !lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
            schedule()
            return
        }
        val frame = YuvFrame(ProcessCameraProvider.currentImage()) { handler.post { schedule() } }
        try {
            executor.execute { analyzer.analyze(frame) }
        } catch (e: java.util.concurrent.RejectedExecutionException) {
            stopped = true
        }
    }

    private fun field(name: String): Any? =
        ImageAnalysis::class.java.getDeclaredField(name).apply { isAccessible = true }.get(analysis)
}

/** One camera frame: the image as YUV_420_888 planes (BT.601), both as ImageProxy and media Image. */
private class YuvFrame(bitmap: Bitmap, private val onClose: () -> Unit) : ImageProxy {
    private val frameWidth = bitmap.width and 1.inv()
    private val frameHeight = bitmap.height and 1.inv()
    private val planeData: Array<ByteArray>
    private var crop = Rect(0, 0, frameWidth, frameHeight)
    private var closed = false
    private val frameTimestamp = System.nanoTime()

    init {
        val argb = IntArray(frameWidth * frameHeight)
        bitmap.getPixels(argb, 0, frameWidth, 0, 0, frameWidth, frameHeight)
        val y = ByteArray(frameWidth * frameHeight)
        val u = ByteArray(frameWidth * frameHeight / 4)
        val v = ByteArray(frameWidth * frameHeight / 4)
        for (row in 0 until frameHeight) {
            for (col in 0 until frameWidth) {
                val c = argb[row * frameWidth + col]
                val r = (c shr 16) and 0xff
                val g = (c shr 8) and 0xff
                val b = c and 0xff
                y[row * frameWidth + col] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    val i = (row / 2) * (frameWidth / 2) + col / 2
                    u[i] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).toByte()
                    v[i] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).toByte()
                }
            }
        }
        planeData = arrayOf(y, u, v)
    }

    private fun rowStride(plane: Int) = if (plane == 0) frameWidth else frameWidth / 2

    private val proxyPlanes = Array<ImageProxy.PlaneProxy>(3) { p ->
        object : ImageProxy.PlaneProxy {
            override fun getRowStride() = rowStride(p)
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(planeData[p])
        }
    }

    private val mediaImage = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = frameWidth
        override fun getHeight() = frameHeight
        override fun getTimestamp() = frameTimestamp
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = Array(3) { p ->
            object : Plane() {
                override fun getRowStride() = rowStride(p)
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(planeData[p])
            }
        }
        override fun close() = this@YuvFrame.close()
    }

    private val info = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = frameTimestamp
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) {
            exifBuilder.setOrientationDegrees(0)
        }
    }

    @Synchronized
    override fun close() {
        if (closed) return
        closed = true
        onClose()
    }

    override fun getCropRect() = crop
    override fun setCropRect(rect: Rect?) {
        crop = rect ?: Rect(0, 0, frameWidth, frameHeight)
    }
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = frameHeight
    override fun getWidth() = frameWidth
    override fun getPlanes() = proxyPlanes
    override fun getImageInfo() = info
    override fun getImage(): Image = mediaImage
}
