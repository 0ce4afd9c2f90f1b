/*
 * Wraps a value so consume() returns it once, then null.
 */
package app.profile

data class SingleEvent<out T>(val content: T) {

    private var consumed = false

    fun consume(): T? {
        return content.takeUnless { consumed }?.also {
            consumed = true
        }
    }

}
