package result

/** The outcome of an activity started for a result: result code and data intent. */
typealias ActivityOutcome = androidx.activity.result.ActivityResult
