package app.databinding

/** The web screen binding under the name the web clients import. */
typealias ActivityBridgeWebBinding = databinding.ActivityBridgeWebBinding
