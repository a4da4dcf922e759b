package callbacks

/** UnlockActivity names the shared activity-result callback class by this name. */
typealias ActivityResultHandler = app.ui.callback.ActivityCallbacks
