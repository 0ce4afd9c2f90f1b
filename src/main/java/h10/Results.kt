package h10

/** The app's result type ([app.result.Result2]) under the names that the view models read outcomes by. */
typealias Result<ERR, T> = app.result.Result2<ERR, T>

typealias Success<T> = app.result.Ok<T>

typealias Loaded<T> = app.result.Ok<T>

typealias Failure<ERR> = app.result.Err<ERR>
