/*
 * Binds the home messaging layout, a ConstraintLayout holding a FragmentContainerView for child
 * fragments and a ComposeView. bind resolves the two children by ID, fragment_container first and
 * then compose_view, and builds the binding only once both exist; otherwise it throws, naming the
 * missing ID. The inflate overloads are thin wrappers that inflate
 * LayoutIds.messaging_fragment_home_messaging and call bind.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingFragmentHomeMessagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ComposeView homeMessagingCompose;

  private MessagingFragmentHomeMessagingBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ComposeView homeMessagingCompose) {
    this.rootLayout = rootLayout;
    this.fragmentContainer = fragmentContainer;
    this.homeMessagingCompose = homeMessagingCompose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagingFragmentHomeMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingFragmentHomeMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the inflated view as the return value; parent only contributes
    // layout params.
    View root = inflater.inflate(LayoutIds.messaging_fragment_home_messaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingFragmentHomeMessagingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: any break skips the constructor and reaches
    // the throw with id set to the ID that failed.
    missingId: {
      id = ViewIds.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.compose_view;
      ComposeView homeMessagingCompose = ViewBindings.findChildViewById(rootView, id);
      if (homeMessagingCompose == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after both
      // children were found.
      return new MessagingFragmentHomeMessagingBinding((ConstraintLayout) rootView,
          fragmentContainer, homeMessagingCompose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
