/*
 * Binds the layout LayoutIds.homeMessagingActivity, whose root is itself the FrameLayout exposed
 * as container. bind therefore looks up no child: it only null-checks and casts the root, so
 * rootView and container are the same object.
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

public final class MessagingActivityHomeMessagingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private MessagingActivityHomeMessagingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingActivityHomeMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingActivityHomeMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the FrameLayout root is returned itself; attaching is left to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.homeMessagingActivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingActivityHomeMessagingBinding bind(@NonNull View rootView) {
    // This check is needed because a cast of null succeeds, so without it the binding would hold
    // null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout container = (FrameLayout) rootView;

    return new MessagingActivityHomeMessagingBinding((FrameLayout) rootView, container);
  }
}
