/*
 * Wraps the praise creation layout and exposes its root FrameLayout and the single
 * fragment_container child; inflate builds the view and hands it to bind, which looks up the child
 * once.
 */
package hr.vellenex.praise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the praise creation screen: the container of its steps.
 */
public final class ActivityCreatePraiseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityCreatePraiseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatePraiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate passes a null parent, so the root gets no layout params from a
    // parent; with a parent, params come from it while the root is still returned unattached.
    View root = inflater.inflate(R.layout.activity_create_praise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePraiseBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root or fragment_container is not a FrameLayout.
    return new ActivityCreatePraiseBinding((FrameLayout) rootView,
        (FrameLayout) rootView.findViewById(R.id.fragment_container));
  }
}
