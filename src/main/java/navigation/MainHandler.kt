package navigation

/** MainActivity names its permission-result and tab-selection handler by this name. */
internal typealias MainHandler = app.main.MainActivityHandler
