/*
 * Binds the user-selection activity layout, whose root is itself a FragmentContainerView, so no
 * child lookups take place. inflate builds the tree from LayoutIds.activityUserSelection and
 * passes the root to bind, which checks it for null and casts it.
 */
package hr.vellenex.userselection.databinding;

import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityUserSelectionBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootContainer;

  /**
   * The same object as the private root, so this field and getRoot are interchangeable.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityUserSelectionBinding(@NonNull FragmentContainerView rootContainer,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootContainer = rootContainer;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootContainer;
  }

  @NonNull
  public static ActivityUserSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it after
    // inflation.
    View root = inflater.inflate(LayoutIds.activityUserSelection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSelectionBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so without this guard a null root would yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a FragmentContainerView.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ActivityUserSelectionBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
