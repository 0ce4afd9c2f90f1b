package app.result

/**
 * Failure representation
 */
class Err<out ERR>(val error:ERR): Result2<ERR, Nothing>(){
    /** The error, under the name that readers of failures use. */
    val value: ERR get() = error

    override val isResolved: Boolean = true

    override fun equals(other: Any?): Boolean {
        if(this===other)return true
        if(other !is Err<*>)return false
        if(this.error!=other.error)return false
        return true
    }

    /**
     * A null error hashes to 0, matching equals, which treats two null errors as equal.
     */
    override fun hashCode(): Int = error?.hashCode() ?:0
    override fun toString(): String = "Err($error)"

    companion object
}
