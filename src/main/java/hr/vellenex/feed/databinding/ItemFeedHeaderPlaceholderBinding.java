/*
 * Binds the LayoutIds.headerPlaceholder layout, whose CardView root is also exposed as content.
 * bind makes no child lookups, so it needs no ViewIds and cannot fail on a missing view.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.donations.LayoutIds;

public final class ItemFeedHeaderPlaceholderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because bind passes the one cast root to both constructor parameters.
   */
  @NonNull
  public final CardView content;

  private ItemFeedHeaderPlaceholderBinding(@NonNull CardView rootView, @NonNull CardView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedHeaderPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedHeaderPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. Attaching is done below and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.headerPlaceholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedHeaderPlaceholderBinding bind(@NonNull View rootView) {
    // A null root is reported as a NullPointerException with the message "rootView" before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CardView throws ClassCastException here.
    CardView content = (CardView) rootView;

    return new ItemFeedHeaderPlaceholderBinding((CardView) rootView, content);
  }
}
