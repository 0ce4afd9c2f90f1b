package errors

/** A failure that carries the exception it came from. */
class ThrowableError(val throwable: Throwable)
