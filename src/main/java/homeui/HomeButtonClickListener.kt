package homeui

/** HomeFragment's retry button listener: ClickHandler kind 0 reloads the home data. */
typealias HomeButtonClickListener = app.ui.callback.ClickHandler
