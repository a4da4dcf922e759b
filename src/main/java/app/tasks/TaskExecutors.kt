package app.tasks

/** The Play services task executors (MAIN_THREAD) under the name the liveness analyzer imports. */
typealias TaskExecutors = com.google.android.gms.tasks.TaskExecutors
