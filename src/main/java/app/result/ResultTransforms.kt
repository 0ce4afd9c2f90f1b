package app.result

/**
 * Maps the value of an [Ok], an [Err] stays the same
 */
inline fun <ERR, T, R> Result2<ERR, T>.map(transform: (T) -> R): Result2<ERR, R> = when (this) {
    is Ok -> Ok(transform(value))
    is Err -> this
}

/**
 * Chains the next call on an [Ok] value, its result becomes the result; an [Err] stays the same
 */
inline fun <ERR, T, R> Result2<ERR, T>.mapResult(transform: (T) -> Result2<ERR, R>): Result2<ERR, R> = when (this) {
    is Ok -> transform(value)
    is Err -> this
}

/**
 * Runs [action] with the value of an [Ok] and returns the result unchanged
 */
inline fun <ERR, T> Result2<ERR, T>.onOk(action: (T) -> Unit): Result2<ERR, T> {
    if (this is Ok) action(value)
    return this
}

/**
 * Same as [getOrElse]
 */
inline fun <ERR, T> Result2<ERR, T>.getOr(defaultValue: T): T = getOrElse(defaultValue)

/**
 * Maps the error of an [Err], an [Ok] stays the same
 */
inline fun <ERR, T, R> Result2<ERR, T>.mapError(transform: (ERR) -> R): Result2<R, T> = when (this) {
    is Ok -> this
    is Err -> Err(transform(error))
}

/**
 * Same as [onOk]
 */
inline fun <ERR, T> Result2<ERR, T>.onSuccess(action: (T) -> Unit): Result2<ERR, T> = onOk(action)

/**
 * Same as [mapResult]
 */
inline fun <ERR, T, R> Result2<ERR, T>.then(transform: (T) -> Result2<ERR, R>): Result2<ERR, R> = mapResult(transform)

/**
 * Runs [action] with the error of an [Err] and returns the result unchanged
 */
inline fun <ERR, T> Result2<ERR, T>.onFailure(action: (ERR) -> Unit): Result2<ERR, T> {
    if (this is Err) action(error)
    return this
}
