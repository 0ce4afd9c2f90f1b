/*
 * Carries a swipe's path, direction, distance and speed from its Builder and, when dispatched,
 * logs the direction and target path.
 */
package app.replay

class SwipeAction(builder: Builder) : BaseEvent(builder) {

    val path: String = builder.path
    val direction: Int = builder.direction
    val distance: Int = builder.distance
    val speed: Int = builder.speed

    override fun dispatch() {
        // Codes 1 to 4 give Up, Down, Left and Right; anything else, including the default 0, logs
        // as Complex.
        val swipeDirection = when (direction) {
            1 -> "Up"
            2 -> "Down"
            3 -> "Left"
            4 -> "Right"
            else -> "Complex"
        }
        // With no '>', indexOf gives -1 and the whole path is kept; "a>b>c" yields "b>c".
        val pathTo = path.substring(path.indexOf(">") + 1)
        BaseEvent.logger.verbose("Swipe %s Slow - Target: {Last view info: %s}", swipeDirection, pathTo)
    }

    class Builder : BaseEvent.Builder(9) {

        var path: String = ""
        var direction: Int = 0
        var distance: Int = 0
        var speed: Int = 0
        override fun build(): BaseEvent {
            return SwipeAction(this)
        }
    }
}
