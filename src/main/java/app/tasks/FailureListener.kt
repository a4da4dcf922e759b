package app.tasks

/** The Play services task failure listener under the name the liveness analyzer implements. */
typealias FailureListener = com.google.android.gms.tasks.OnFailureListener
