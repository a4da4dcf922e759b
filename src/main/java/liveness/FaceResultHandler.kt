package liveness

/** The face-detection result handler under the name its importers use. */
typealias FaceResultHandler = app.liveness.DispatchFunction
