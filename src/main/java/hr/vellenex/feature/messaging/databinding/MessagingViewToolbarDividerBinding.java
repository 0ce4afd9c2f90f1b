/*
 * Binds a divider layout that `inflate` merges directly into the caller's parent. The parent, not
 * a freshly inflated view, becomes the root, and no child views are looked up.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.donations.LayoutIds;

public final class MessagingViewToolbarDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MessagingViewToolbarDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With a non-null parent, `LayoutInflater.inflate(int, ViewGroup)` attaches the views to that
   * parent, so its return value is dropped and `bind` wraps `parent` itself.
   */
  @NonNull
  public static MessagingViewToolbarDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.messaging_view_toolbar_divider, parent);
    return bind(parent);
  }

  @NonNull
  public static MessagingViewToolbarDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MessagingViewToolbarDividerBinding(rootView);
  }
}
