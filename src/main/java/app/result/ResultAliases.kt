package app.result

/** Other names under which the code refers to [Result2]. */
typealias Result<ERR, T> = Result2<ERR, T>

typealias Outcome<ERR, T> = Result2<ERR, T>

typealias ApiResult<ERR, T> = Result2<ERR, T>
