/*
 * Wraps the gathering creation layout: a FrameLayout root holding the FrameLayout for the steps
 * and a ContentLoadingProgressBar. inflate builds the tree from R.layout.activity_create_event and
 * hands it to bind, which reads both children by id.
 */
package hr.vellenex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the gathering creation screen: the container of its steps, and the progress shown while submitting.
 */
public final class ActivityCreateEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentScreen;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  private ActivityCreateEventBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentScreen,
      @NonNull ContentLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.fragmentScreen = fragmentScreen;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout's own view; parent only supplies
    // layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateEventBinding bind(@NonNull View rootView) {
    // The root and both children are cast to their declared types; a root or child of another type
    // makes bind throw ClassCastException.
    return new ActivityCreateEventBinding((FrameLayout) rootView,
        (FrameLayout) rootView.findViewById(R.id.fragment_screen),
        (ContentLoadingProgressBar) rootView.findViewById(R.id.progressBar));
  }
}
