package app.util

/** The reset-password steps build the liveness check's intent through this name. */
typealias IntentFactory = com.torlavel.ph.ui.liveness.LivenessActivity
