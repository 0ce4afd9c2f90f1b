/*
 * Wraps the limited chip group layout, whose root is itself the LinearLayout exposed as chipGroup,
 * so no child lookup is needed. inflate creates the layout, adds it to the parent only when asked
 * and passes the root to bind, which checks for null and casts.
 */
package hr.vellenex.widget.databinding;

import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WidgetChipGroupLimitedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chipGroup;

  private WidgetChipGroupLimitedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chipGroup) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetChipGroupLimitedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetChipGroupLimitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.widgetChipGroupLimited, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetChipGroupLimitedBinding bind(@NonNull View rootView) {
    // bind does no ID lookup, so null is the only missing-view case, reported with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // chipGroup and the root are the same object; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout chipGroup = (LinearLayout) rootView;

    return new WidgetChipGroupLimitedBinding((LinearLayout) rootView, chipGroup);
  }
}
