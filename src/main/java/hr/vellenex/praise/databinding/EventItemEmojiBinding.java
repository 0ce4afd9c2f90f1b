/*
 * Wraps one emoji item whose layout root is itself an EmojiTextView, so there is no child to look
 * up and the binding only holds that view.
 */
package hr.vellenex.praise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of one emoji of the celebration's emoji row.
 */
public final class EventItemEmojiBinding implements ViewBinding {
  @NonNull
  private final EmojiTextView rootView;

  private EventItemEmojiBinding(@NonNull EmojiTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EmojiTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only after inflation, and only when attachToParent is true, so bind
    // always receives the item view itself.
    View root = inflater.inflate(R.layout.event_item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemEmojiBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout's root is not an EmojiTextView.
    return new EventItemEmojiBinding((EmojiTextView) rootView);
  }
}
