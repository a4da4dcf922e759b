package tasks

/** QRScanActivity binds the camera through DispatchRunnable kind 8 once the provider is ready. */
typealias TaskRunnable = app.liveness.DispatchRunnable
