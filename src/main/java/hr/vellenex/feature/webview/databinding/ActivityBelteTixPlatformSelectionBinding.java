/*
 * Binds the platform-selection activity layout, whose ConstraintLayout root must contain a
 * FragmentContainerView under the fragmentContainer ID. Layout and view IDs come from the
 * LayoutIds and ViewIds holders rather than from R. inflate feeds bind, which checks that one
 * child before building the binding.
 */
package hr.vellenex.feature.webview.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBelteTixPlatformSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityBelteTixPlatformSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBelteTixPlatformSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBelteTixPlatformSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView below and
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activityBelteTixPlatformSelection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBelteTixPlatformSelectionBinding bind(@NonNull View rootView) {
    int id = ViewIds.fragmentContainer;
    // The container is searched for among the root's descendants rather than being the root
    // itself, unlike the notification and feed activity layouts.
    FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      // With a single required view there is no labeled block; the check throws at once, naming
      // the resource behind ViewIds.fragmentContainer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new ActivityBelteTixPlatformSelectionBinding((ConstraintLayout) rootView,
        fragmentContainer);
  }
}
