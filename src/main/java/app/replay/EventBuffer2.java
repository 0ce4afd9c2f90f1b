/*
 * Buffers PendingEvent objects in a list and serves them as an EventCollector.EventSource, where
 * drainEvents returns the buffered events and empties the list.
 */
package app.replay;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Buffers pending events until they are drained.
 */
public final class EventBuffer2 implements EventCollector.EventSource {

  public final ArrayList<PendingEvent> pending;

  public EventBuffer2() {
    this.pending = new ArrayList<>();
  }

  /*
   * EventCollector.EventSource methods
   */

  @Override
  public synchronized List<BaseEvent2> drainEvents() {
    List result = CollectionsKt.p1(pending);
    // Runs after the result is built and under the same lock, so the events returned here are not
    // returned by a later drain.
    pending.clear();
    return result;
  }

  @Override
  public void flush() {
    // No-op.
  }

  @Override
  public void stop() {
    // No-op.
  }
}
