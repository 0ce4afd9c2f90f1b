/*
 * Holds typed references to the icon and label of an already built row whose root is a
 * LinearLayout; bind finds both by id, and getRoot returns the root that was given to it.
 */
package hr.vellenex.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import hr.vellenex.client.R;

/** Binding of the layout action_secondary: the views that its screen reads. */
public final class ItemActionSecondaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  private ItemActionSecondaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionSecondaryBinding bind(@NonNull View rootView) {
    // The icon is looked up before the label, so when both are absent the exception names
    // iconView.
    ImageView iconView = rootView.findViewById(R.id.iconView);
    if (iconView == null) throw missing(rootView, R.id.iconView);
    TextView labelView = rootView.findViewById(R.id.labelView);
    if (labelView == null) throw missing(rootView, R.id.labelView);
    return new ItemActionSecondaryBinding((LinearLayout) rootView, iconView, labelView);
  }

  /**
   * Returns the exception for bind to throw; getResourceName turns the int id into its full
   * package:type/name form for the message.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
