/*
 * Holds one swipe's path, direction, speed and distance, filled in through Builder, and on
 * dispatch logs the direction and the path's tail.
 */
package app.replay

/**
 * Swipe gesture event.
 */
internal class SwipeEvent(builder: Builder) : BaseEvent(builder) {
    val path: String = builder.path
    val direction: Int = builder.direction
    val speed: Int = builder.speed
    val distance: Int = builder.distance

    override fun dispatch() {
        // Any code outside 1 to 4, including the Builder's default 0, logs as "Complex".
        val directionStr = when (direction) {
            1 -> "Up"
            2 -> "Down"
            3 -> "Left"
            4 -> "Right"
            else -> "Complex"
        }
        // Keeps the text after the first ">", so "a>b>c" becomes "b>c"; with no ">", indexOf gives
        // -1 and the whole path stays.
        val shortPath = path.substring(path.indexOf(">") + 1)
        defaultInstance.verbose("Swipe %s Fast - Target: {Last view info: %s}", directionStr, shortPath)
    }

    class Builder : BaseEvent.Builder(10) {
        var path: String = ""
        var direction: Int = 0
        var speed: Int = 0
        var distance: Int = 0

        override fun build(): BaseEvent = SwipeEvent(this)
    }
}
