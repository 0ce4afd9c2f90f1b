/*
 * Wraps the celebration screen's layout and exposes its root FrameLayout and three child views as
 * fields. Both inflate overloads end in bind, which looks up the ids once, so callers use the
 * fields instead of searching the view tree again.
 */
package hr.vellenex.praise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the celebration screen: the fragment's container under the back and options buttons.
 */
public final class ActivityCelebrateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button backPress;

  @NonNull
  public final Button menuButton;

  private ActivityCelebrateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull Button backPress, @NonNull Button menuButton) {
    this.rootView = rootView;
    this.container = container;
    this.backPress = backPress;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCelebrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCelebrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the inflater build layout params from parent,
    // and it returns the inflated root rather than parent, so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_celebrate, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCelebrateBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout and each id must resolve to the type listed, or the cast
    // throws ClassCastException.
    return new ActivityCelebrateBinding((FrameLayout) rootView,
        (FrameLayout) rootView.findViewById(R.id.container),
        (Button) rootView.findViewById(R.id.backPress),
        (Button) rootView.findViewById(R.id.menuButton));
  }
}
