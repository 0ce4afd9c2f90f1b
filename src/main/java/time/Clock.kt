/*
 * Supplies monotonic nanosecond timestamps from System.nanoTime for measuring elapsed time.
 */
package time

internal object Clock {
  fun nowNanos(): Long = System.nanoTime()
}
