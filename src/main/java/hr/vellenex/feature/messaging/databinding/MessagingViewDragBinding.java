/*
 * Binds a layout whose root is a `FrameLayout` with no bound children. `inflate` creates the view,
 * optionally attaches it, and hands it to `bind`, which only checks for null and casts the root.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.donations.LayoutIds;

public final class MessagingViewDragBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MessagingViewDragBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingViewDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with `attachToRoot` false, so `LayoutInflater` uses it only for the
   * root's layout params; attaching, when requested, is done afterwards by `addView`. When
   * `attachToParent` is true, `parent` must be non-null.
   */
  @NonNull
  public static MessagingViewDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.messaging_view_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingViewDragBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MessagingViewDragBinding((FrameLayout) rootView);
  }
}
