package app.result

/**
 * Pairs both success values, otherwise returns the first [Err]
 */
@Suppress("UNCHECKED_CAST")
inline infix fun <ERR, U, V> Result2<ERR, U>.zip(result: Result2<ERR, V>): Result2<ERR, Pair<U, V>> = when {
    // When both are Err, the receiver's error wins. The cast only widens ERR.
    this is Err<*> -> this as Err<ERR>
    result is Err<*> -> result as Err<ERR>
    else -> Ok(Pair((this as Ok<U>).value, (result as Ok<V>).value))
}
