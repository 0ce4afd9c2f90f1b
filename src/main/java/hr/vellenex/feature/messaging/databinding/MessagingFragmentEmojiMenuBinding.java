/*
 * Binds the emoji menu layout: a ConstraintLayout root holding a drag handle, an emoji
 * RecyclerView and a SearchView. inflate creates the hierarchy and defers to bind, which looks up
 * each child by ID in a fixed order and fails on the first one missing. The drag handle is wrapped
 * in its own MessagingViewDragBinding, so emojiDragView exposes that nested binding rather than a
 * raw view.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingFragmentEmojiMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final MessagingViewDragBinding emojiDragView;

  @NonNull
  public final RecyclerView emojiList;

  @NonNull
  public final SearchView emojiSearch;

  private MessagingFragmentEmojiMenuBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull MessagingViewDragBinding emojiDragView, @NonNull RecyclerView emojiList,
      @NonNull SearchView emojiSearch) {
    this.rootLayout = rootLayout;
    this.emojiDragView = emojiDragView;
    this.emojiList = emojiList;
    this.emojiSearch = emojiSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagingFragmentEmojiMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingFragmentEmojiMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.messaging_fragment_emoji_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingFragmentEmojiMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID being looked up, so
    // the exception below names the first missing view.
    missingId: {
      id = ViewIds.drag_view;
      View emojiDragView = ViewBindings.findChildViewById(rootView, id);
      if (emojiDragView == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's own bind, and its result is what the
      // field stores.
      MessagingViewDragBinding binding_emojiDragView = MessagingViewDragBinding.bind(emojiDragView);

      id = ViewIds.emoji_list;
      RecyclerView emojiList = ViewBindings.findChildViewById(rootView, id);
      if (emojiList == null) {
        break missingId;
      }

      id = ViewIds.search_view;
      SearchView emojiSearch = ViewBindings.findChildViewById(rootView, id);
      if (emojiSearch == null) {
        break missingId;
      }

      return new MessagingFragmentEmojiMenuBinding((ConstraintLayout) rootView,
          binding_emojiDragView, emojiList, emojiSearch);
    }
    // Example: if emoji_list is absent, id equals ViewIds.emoji_list here and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
