package app.replay;

import androidx.annotation.NonNull;

/**
 * Listener for items being added and removed.
 */
public interface ItemListener {

  /** Called when an item is added. */
  void onAdded(@NonNull Item item);

  /** Called when an item is removed. */
  void onRemoved(@NonNull Item item);
}
