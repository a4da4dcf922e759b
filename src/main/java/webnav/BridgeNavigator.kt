package webnav

/** Some callers import the web page navigator from this package. */
typealias BridgeNavigator = navigation.BridgeNavigator
