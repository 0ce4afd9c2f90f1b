/*
 * Holds a start time and a mutable elapsed count that begins at zero.
 */
package app.replay

import android.os.Handler

class TimingState(
    private val clock: SystemInstantiable,
    private val uiHandler: Handler,
    var startTime: Long) {
    var elapsed: Long = 0
}
