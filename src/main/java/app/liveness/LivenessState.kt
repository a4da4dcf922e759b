package app.liveness

/**
 * Phases of the liveness check. Frames move the check on only while waiting for a face or for the
 * current action; the other phases wait for a timed step job.
 */
enum class LivenessState {
    /** Waiting for one face, in position, held still. */
    WAITING_FOR_FACE,
    /** The face was held; the action steps are being built. */
    PREPARING,
    /** Waiting for the current action. */
    DOING_ACTIONS,
    /** The current action was seen; its snapshot is taken and the next step follows. */
    STEP_DONE
}
