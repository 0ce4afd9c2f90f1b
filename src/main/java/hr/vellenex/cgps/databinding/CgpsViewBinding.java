/*
 * The binding holds only the root of cgps_view, which bind casts to FrameLayout. inflate always
 * inflates with attachToRoot set to false and then adds the view to the parent itself when
 * attachToParent is true, so parent must not be null in that case.
 */
package hr.vellenex.cgps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/** Binding of the CGPS view (layout cgps_view), which the screens include; it binds only its root. */
public final class CgpsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CgpsViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgpsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cgps_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgpsViewBinding bind(@NonNull View rootView) {
    // The null check is written out because Java callers can pass null despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout fails here with a ClassCastException.
    return new CgpsViewBinding((FrameLayout) rootView);
  }
}
