/*
 * Gives typed access to the messaging activity layout, whose only bound view is its root
 * FragmentContainerView. Both inflate overloads build the hierarchy and pass it to bind, which
 * casts the root and stores the same object as both root and messagingContainer.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.donations.LayoutIds;

public final class MessagingActivityMessagingBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView messagingContainer;

  private MessagingActivityMessagingBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView messagingContainer) {
    this.rootView = rootView;
    this.messagingContainer = messagingContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingActivityMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingActivityMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new view itself rather than parent, while
    // parent still supplies its layout params; attaching happens below.
    View root = inflater.inflate(LayoutIds.messaging_activity_messaging, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingActivityMessagingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FragmentContainerView.
    FragmentContainerView messagingContainer = (FragmentContainerView) rootView;

    return new MessagingActivityMessagingBinding((FragmentContainerView) rootView,
        messagingContainer);
  }
}
