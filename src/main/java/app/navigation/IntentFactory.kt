package app.navigation

/** The unlock steps build the liveness check's intent through this name. */
typealias IntentFactory = com.torlavel.ph.ui.liveness.LivenessActivity
