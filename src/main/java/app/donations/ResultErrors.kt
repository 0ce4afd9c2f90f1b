/*
 * Recognises the duplicate small-change failure inside a result. Any other result, including
 * success, gives false.
 */
package app.donations

import app.result.Err
import app.result.Result2
import hr.vellenex.core.errors.UnknownError

fun <ERR, T> Result2<ERR, T>.isDuplicateSmallChangeError(): Boolean = (this as? Err<*>)
    ?.error?.let {
        it is UnknownError && it.throwable is DuplicateSmallChangeError
    } == true
