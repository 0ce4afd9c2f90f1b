/*
 * Binds the feed activity layout, whose root is itself a FragmentContainerView exposed through
 * both getRoot and fragmentContainer. The layout ID comes from LayoutIds, and both inflate
 * overloads end in bind.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.donations.LayoutIds;

public final class ActivityFeedBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityFeedBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activityFeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // The explicit check throws a NullPointerException naming the parameter before the cast
      // below can run.
      throw new NullPointerException("rootView");
    }

    // The root view is itself the fragment container.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    // The same object is passed twice, and a root of another type throws ClassCastException.
    return new ActivityFeedBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
