/*
 * Gives typed access to the program-selection layout through a single FragmentContainerView. The
 * inflate overloads create the view from LayoutIds.messaging_activity_program_selection and defer
 * to bind, so every instance, however obtained, goes through the same null check and cast.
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

/**
 * Binding for the program-selection layout; the root view and veldaRelContainer are the
 * same FragmentContainerView.
 */
public final class MessagingActivityVeldaRelBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView veldaRelContainer;

  private MessagingActivityVeldaRelBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView veldaRelContainer) {
    this.rootView = rootView;
    this.veldaRelContainer = veldaRelContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingActivityVeldaRelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingActivityVeldaRelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.messaging_activity_program_selection, parent, false);
    // Attaching by hand after a detached inflate keeps the returned root as the inflated view; a
    // null parent here throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingActivityVeldaRelBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so without this check a null view would be stored; the failure
    // is made immediate here, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView veldaRelContainer = (FragmentContainerView) rootView;

    return new MessagingActivityVeldaRelBinding((FragmentContainerView) rootView,
        veldaRelContainer);
  }
}
