package app.auth

/**
 * Events used by MotionLayouts
 */
enum class TransitionEvent {
    /**
     * One constant per TransitionListener callback; ids and progress are not carried.
     */
    STARTED,
    CHANGE,
    COMPLETED,
    TRIGGER,
}
