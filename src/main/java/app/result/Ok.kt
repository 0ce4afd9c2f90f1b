/*
 * Wraps a success value as the Ok branch of Result2, with equality, hashing and text taken from
 * that value alone.
 */
package app.result

/**
 * Success representation
 */
class Ok<out T>(val value: T): Result2<Nothing, T>(){
    /**
     * Result2.isSettled reads this flag, so it is false for every Ok.
     */
    override val isResolved: Boolean = false
    private val isSuccess: Boolean = true
    override fun equals(other: Any?): Boolean {
        if(this===other)return true
        if(other !is Ok<*>)return false
        if(this.value!=other.value)return false
        return true
    }
    override fun hashCode(): Int = value?.hashCode() ?:0
    override fun toString(): String = "Ok($value)"

    companion object
}
