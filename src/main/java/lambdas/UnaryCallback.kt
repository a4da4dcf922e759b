package lambdas

/** The one-argument UI callback under the name its importers use. */
typealias UnaryCallback = app.loan.UiCallback
