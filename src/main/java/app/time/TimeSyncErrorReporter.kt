/*
 * Only the error callback produces output: it passes the host and the throwable to the injected
 * logger with the ERROR and MAINTAINER values. The other two callbacks do nothing.
 */
package app.time

import O5.g_2
import app.user.a_2

class TimeSyncErrorReporter(
    private val internalLogger: a_2,
) : g_2 {

    override fun a(host: String) {
        // Intentionally no breadcrumbs
    }

    override fun b(host: String, throwable: Throwable) {
        internalLogger.b(
            a_2.c_2.ERROR,
            a_2.d_2.MAINTAINER,
            { "Kronos onError @host:$host" },
            throwable,
        )
    }

    override fun c(
        ticksDelta: Long,
        responseTimeMs: Long,
    ) {
        // Intentionally no breadcrumbs
    }
}
