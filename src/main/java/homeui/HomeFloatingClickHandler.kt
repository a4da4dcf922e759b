package homeui

/** HomeFragment's floating bubble action: ThunkSupplier kind 0 opens Contact Us. */
typealias HomeFloatingClickHandler = app.ui.callback.ThunkSupplier
