/*
 * Binds the multi-wallet activity layout, whose single FragmentContainerView is the root, so bind
 * does no id lookups. inflate builds the tree from LayoutIds.activityMultiWallet and hands the
 * root to bind, which rejects null and casts it to FragmentContainerView.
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

public final class ActivityMultiWalletBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootContainer;

  /**
   * Holds the same reference as the private root, so it and getRoot return one object.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityMultiWalletBinding(@NonNull FragmentContainerView rootContainer,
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
  public static ActivityMultiWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent with a null parent would fail at
    // addView.
    View root = inflater.inflate(LayoutIds.activityMultiWallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiWalletBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, since casting null succeeds, and end up
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ActivityMultiWalletBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
