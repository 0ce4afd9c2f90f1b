/*
 * Inflates the celebration layout and wraps its root FrameLayout; bind passes that same root as
 * fragmentContainer, so both fields name one view.
 */
package hr.vellenex.pots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the pot creation screen: the container of its program and category steps.
 */
public final class ActivityCelebrationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityCelebrationBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the returned view is always the layout's root; a
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_celebration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCelebrationBinding bind(@NonNull View rootView) {
    // No child lookup is done: the root itself serves as fragmentContainer, so it must be a
    // FrameLayout or the cast throws.
    return new ActivityCelebrationBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
