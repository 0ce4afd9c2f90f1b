/*
 * Holds typed references to the icon and two text views of an already built row whose root must be
 * a LinearLayout. Callers pass the row's root to bind, which finds each child by id and builds the
 * holder, and getRoot hands that root back.
 */
package hr.vellenex.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import hr.vellenex.client.R;

/** Binding of the layout action_primary: the views that its screen reads. */
public final class ItemActionPrimaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView description;

  private ItemActionPrimaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView detailView, @NonNull TextView description) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.detailView = detailView;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionPrimaryBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and the first id that is absent stops bind with a
    // NullPointerException naming that id, so later views are not searched.
    ImageView iconView = rootView.findViewById(R.id.iconView);
    if (iconView == null) throw missing(rootView, R.id.iconView);
    TextView detailView = rootView.findViewById(R.id.detailView);
    if (detailView == null) throw missing(rootView, R.id.detailView);
    TextView description = rootView.findViewById(R.id.description);
    if (description == null) throw missing(rootView, R.id.description);
    // The cast throws ClassCastException when the given root is not a LinearLayout, even after
    // every child was found.
    return new ItemActionPrimaryBinding((LinearLayout) rootView, iconView, detailView, description);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
