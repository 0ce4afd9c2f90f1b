/*
 * Binds the single-emoji item layout, whose root is the EmojiTextView itself, so bind needs no ID
 * lookups: it checks for null, casts the root and stores the same view as both root and emojiText.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import app.donations.LayoutIds;

public final class MessagingItemEmojiBinding implements ViewBinding {
  @NonNull
  private final EmojiTextView rootEmojiText;

  @NonNull
  public final EmojiTextView emojiText;

  private MessagingItemEmojiBinding(@NonNull EmojiTextView rootEmojiText,
      @NonNull EmojiTextView emojiText) {
    this.rootEmojiText = rootEmojiText;
    this.emojiText = emojiText;
  }

  @Override
  @NonNull
  public EmojiTextView getRoot() {
    return rootEmojiText;
  }

  @NonNull
  public static MessagingItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the EmojiTextView rather than parent, which bind
    // then casts.
    View root = inflater.inflate(LayoutIds.messaging_item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingItemEmojiBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check is what stops a null view from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is another view type.
    EmojiTextView emojiText = (EmojiTextView) rootView;

    return new MessagingItemEmojiBinding((EmojiTextView) rootView, emojiText);
  }
}
