package app.result

/**
 * Wraps the current type in the [Err]
 */
fun <ERR> ERR.toErr() = Err(this)

/**
 * Wraps the current type in the [Ok]
 */
fun <T> T.toOk() = Ok(this)
