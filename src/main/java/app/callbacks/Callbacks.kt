package app.callbacks

/** The many-role callback object; kind 1 passes a face-detection result on to its handler. */
typealias Callbacks = app.ui.callback.ActivityCallbacks
