package result

import app.result.Result2
import app.result.discardValue as discardResultValue
import app.result.getOrElse as getResultOrElse
import app.result.map as mapResultValue
import app.result.mapResult as chainResult
import app.result.onOk as onResultOk
import app.result.toErr as wrapErr
import app.result.toOk as wrapOk
import app.result.zip as zipResults

/** The result type and helpers of [app.result], under the package name that part of the code imports. */
typealias Result<ERR, T> = Result2<ERR, T>

typealias Outcome<ERR, T> = Result2<ERR, T>

fun <ERR> ERR.toErr() = wrapErr()

fun <T> T.toOk() = wrapOk()

/** [toErr] called with the error as argument. */
@JvmName("errOf")
fun <ERR> toErr(error: ERR) = error.wrapErr()

/** [toOk] called with the value as argument. */
@JvmName("okOf")
fun <T> toOk(value: T) = value.wrapOk()

fun <ERR, T> Result2<ERR, T>.discardValue(): Result2<ERR, Unit> = discardResultValue()

fun <ERR, T> Result2<ERR, T>.getOrElse(defaultValue: T): T = getResultOrElse(defaultValue)

fun <ERR, T> Result2<ERR, T>.getOrDefault(defaultValue: T): T = getResultOrElse(defaultValue)

inline fun <ERR, T, R> Result2<ERR, T>.map(transform: (T) -> R): Result2<ERR, R> = mapResultValue(transform)

inline fun <ERR, T, R> Result2<ERR, T>.mapResult(transform: (T) -> Result2<ERR, R>): Result2<ERR, R> = chainResult(transform)

inline fun <ERR, T> Result2<ERR, T>.onOk(action: (T) -> Unit): Result2<ERR, T> = onResultOk(action)

/** Pairs both success values, otherwise returns the first [app.result.Err] */
fun <ERR, U, V> zip(first: Result2<ERR, U>, second: Result2<ERR, V>): Result2<ERR, Pair<U, V>> = first zipResults second

/** The names that part of the code reads outcomes under: a success holds its value, a failure its error as value. */
typealias Success<T> = app.result.Ok<T>

typealias Loaded<T> = app.result.Ok<T>

typealias Data<T> = app.result.Ok<T>

typealias Content<T> = app.result.Ok<T>

typealias Failure<ERR> = app.result.Err<ERR>

typealias Error<ERR> = app.result.Err<ERR>
