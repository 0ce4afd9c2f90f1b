package actionsmenu

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.setValue
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield

@Stable
public class ToastController {
  private var continuation: CancellableContinuation<Unit>? = null
  public var toast: TimedMessage? by mutableStateOf(null, referentialEqualityPolicy())
    private set
  public var visible: Boolean by  mutableStateOf(true)
  public var queueSize: Int by  mutableIntStateOf(0)
    private set
  private val mutex = Mutex()

  /**
   * After this method is called, the proceeding request of `show` is finished and dismissed.
   */
  public fun dismiss() {
    // Resuming twice would throw, so a finished continuation is skipped.
    continuation?.takeIf { it.isActive }?.resume(Unit)
  }

  public suspend fun show(
    message: String,
    type: ToastType,
    durationInMs: Long?,
  ) {
    // Counted before taking the lock, so it includes waiting callers.
    queueSize += 1
    try {
      // Only one show call displays at a time; the others wait here.
      mutex.withLock {
        try {
          yield()
          suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            continuation = cancellableContinuation
            toast = TimedMessage(
              message = message,
              type = type, timeoutInMs = durationInMs
            )
          }
        } finally {
          // Cleared only by the caller holding the lock, so another caller's toast stays.
          toast = null
        }
      }
    } finally {
      // Also runs on cancellation, so the count never stays stale.
      queueSize -= 1
    }
  }
}
