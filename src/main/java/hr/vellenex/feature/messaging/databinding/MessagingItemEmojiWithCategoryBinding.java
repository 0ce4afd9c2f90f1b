/*
 * Binds the emoji category item layout: a ConstraintLayout root with a category title TextView and
 * a RecyclerView. bind looks up category_title and then list_container and throws naming the first
 * missing ID; the inflate overloads inflate LayoutIds.messaging_item_emoji_with_category and
 * delegate to bind.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingItemEmojiWithCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Looked up by ViewIds.list_container rather than an emoji-specific ID; renaming that ID in the
   * layout breaks this lookup.
   */
  @NonNull
  public final RecyclerView emojiList;

  private MessagingItemEmojiWithCategoryBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView categoryTitle, @NonNull RecyclerView emojiList) {
    this.rootLayout = rootLayout;
    this.categoryTitle = categoryTitle;
    this.emojiList = emojiList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagingItemEmojiWithCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingItemEmojiWithCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.messaging_item_emoji_with_category, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the inflate above used attach set to false, so the returned view
      // is the item itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingItemEmojiWithCategoryBinding bind(@NonNull View rootView) {
    int id;
    // A break exits with id naming the lookup that failed, and the throw after the block reports
    // it.
    missingId: {
      id = ViewIds.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = ViewIds.list_container;
      RecyclerView emojiList = ViewBindings.findChildViewById(rootView, id);
      if (emojiList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new MessagingItemEmojiWithCategoryBinding((ConstraintLayout) rootView, categoryTitle,
          emojiList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
