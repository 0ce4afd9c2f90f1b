package app.result

/**
 * Provides extracted value if the [Result2] is [Ok],
 * otherwise returns [defaultValue]
 */
inline fun <ERR, T> Result2<ERR, T>.getOrElse(defaultValue: T):T = when(this){
    is Ok -> this.value
    is Err -> defaultValue
}

/**
 * Changes [Ok] result value to [Unit], [Err] result remains the same
 */
inline fun <ERR, T> Result2<ERR, T>.discardValue():Result2<ERR, Unit> = when(val r=this){
    is Ok -> Ok(Unit)
    is Err -> r
}
