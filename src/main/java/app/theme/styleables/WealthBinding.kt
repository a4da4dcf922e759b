package app.theme.styleables

/** The Wealth tab binding under the name DispatchRunnable imports. */
typealias WealthBinding = viewbinding.WealthBinding
