/*
 * Wraps an already inflated cards view in a binding that keeps only its root, so the screen can
 * show or hide the whole area through getRoot.
 */
package hr.vellenex.wallet.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binds the single wallet's cards area, which the screen shows or hides. */
public final class SingleWalletCardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SingleWalletCardsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleWalletCardsBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout throws ClassCastException here.
    return new SingleWalletCardsBinding((FrameLayout) rootView);
  }
}
