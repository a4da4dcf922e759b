package app.image

/** The image picker behind the web page's file chooser, under the name ChooserResultCallback uses. */
typealias FileChooserHandler = ImageHandler
