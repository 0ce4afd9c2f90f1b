package app.activation

import app.result.Result2
import app.result.toErr
import app.result.toOk

/**
 * 0 means no error. Any unlisted nonzero code, for example 6, maps to OTHER.
 */
private fun findErrorByCode(code: Long): ActivationError? = when (code) {
    0L -> null
    else -> ActivationError.entries.find { code == it.getCode() }
        ?: ActivationError.OTHER
}

/**
 * Converts an inWebo error code to a result; code 0 means success.
 */
fun Long.toActionResult(): Result2<ActivationError, Unit> = findErrorByCode(this)?.toErr() ?: Unit.toOk()
