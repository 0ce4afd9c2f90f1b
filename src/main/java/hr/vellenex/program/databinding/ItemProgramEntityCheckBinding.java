/*
 * Binds a row that pairs a check icon with a text label inside a ConstraintLayout. The row can be
 * inflated with a parent for layout params without being attached. bind then resolves both
 * children by id and builds the binding, or throws with the name of the first missing id.
 */
package hr.vellenex.program.databinding;

import app.donations.ViewIds;
import programres.ItemLayoutRes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemProgramEntityCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final TextView labelText;

  private ItemProgramEntityCheckBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView checkIcon, @NonNull TextView labelText) {
    this.rootLayout = rootLayout;
    this.checkIcon = checkIcon;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemProgramEntityCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramEntityCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the row take layout params from it while
    // leaving attachment to the caller; attachToParent true requires a non-null parent.
    View root = inflater.inflate(ItemLayoutRes.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramEntityCheckBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // checkIcon is looked up first, so when both children are missing the error names ViewIds.a,
    // not ViewIds.c.
    missingId: {
      id = ViewIds.a;
      AppCompatImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = ViewIds.c;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new ItemProgramEntityCheckBinding((ConstraintLayout) rootView, checkIcon, labelText);
    }
    // Reached only through a break, so id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
