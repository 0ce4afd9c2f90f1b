/*
 * Binds the single-wallet activity layout, where the root is itself the FragmentContainerView, so
 * there are no child views to find by id. inflate builds the tree from
 * LayoutIds.activitySingleWallet and gives the root to bind, which guards against null and casts.
 */
package hr.vellenex.wallet.databinding;

import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivitySingleWalletBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootContainer;

  /**
   * Points to the same view as the private root, so reading it or calling getRoot gives one
   * object.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivitySingleWalletBinding(@NonNull FragmentContainerView rootContainer,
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
  public static ActivitySingleWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must not be null, because addView runs on it after
    // inflation.
    View root = inflater.inflate(LayoutIds.activitySingleWallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleWalletBinding bind(@NonNull View rootView) {
    // Needed because a cast of null succeeds, so a null root would otherwise produce a binding
    // holding null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException when the layout root is some other view type.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ActivitySingleWalletBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
