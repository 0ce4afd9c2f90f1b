package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk
import hr.vellenex.core.errors.ParsingError

// A parsing failure of a call that itself succeeded counts as a success without a value
fun <ERR, T> Result2<out ERR, out T>.toSuccessOnly(): Result2<ERR, T?> = when (this) {
    is Ok -> value.toOk()
    is Err -> when (val error = error) {
        is ParsingError -> when (error.isCallSuccess) {
            // The value is lost, so callers receive Ok(null) and must handle a null.
            true -> null.toOk()
            // A parse failure of an unsuccessful call stays an error.
            false -> this.error.toErr()
        }
        else -> this.error.toErr()
    }
}
