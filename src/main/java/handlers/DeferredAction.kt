package handlers

/** A Runnable posted for later, switched by kind (kind 6 stops the Wealth tab's refresh spinner). */
typealias DeferredAction = app.callbacks.DispatchRunnable
