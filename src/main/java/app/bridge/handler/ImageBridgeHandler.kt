/*
 * Exposes the gallery (type 0) or the camera (any other type, after a permission check) to the web
 * page under the matching name.
 */
package app.bridge.handler

import app.image.ImageHandler
import wendu.dsbridge.CompletionHandler

class ImageBridgeHandler(val imageHandler: ImageHandler, val type: Int) : BridgeHandler {
    override val name: String
        get() = if (type == 0) "chooseImage" else "takePhoto"

    override fun invoke(arg: Any?, handler: CompletionHandler<String?>) {
        if (type == 0) {
             // Only res reaches the page: a data URL, or the string "null" on failure or cancel.
             imageHandler.resultCallback = { res, err ->
                 handler.complete(res.toString())
             }
             imageHandler.launchGallery()
        } else {
             imageHandler.resultCallback = { res, err ->
                 handler.complete(res.toString())
             }
             imageHandler.checkCameraPermission()
        }
    }
}
