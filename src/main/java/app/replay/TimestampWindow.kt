/*
 * Ten-slot timestamp buffer with a count and an active flag; reset keeps the stored values.
 */
package app.replay

class TimestampWindow(private val systemClock: SystemClock) {
  var count = 0
  var active = false
  var timestamp: Long = 0
  val timestamps = LongArray(10)

  fun reset(): Unit {
    count = 0
    active = false
  }

}
