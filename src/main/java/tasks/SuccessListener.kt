package tasks

/** Success callback of a play-services Task. */
typealias SuccessListener<T> = com.google.android.gms.tasks.OnSuccessListener<T>
