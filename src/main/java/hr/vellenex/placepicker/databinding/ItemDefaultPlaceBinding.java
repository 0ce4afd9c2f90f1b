/*
 * Binds a list item layout rooted at a ConstraintLayout that holds a TextView label and a
 * SuperEllipseImageView. bind takes the root as container and resolves the two children in that
 * order. It returns a binding only when both are present and otherwise throws, naming the first
 * absent id.
 */
package hr.vellenex.placepicker.databinding;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class ItemDefaultPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView label;

  /**
   * The view found under ViewIds.superEllipseImage must be this class, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final SuperEllipseImageView superEllipseImage;

  private ItemDefaultPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView label,
      @NonNull SuperEllipseImageView superEllipseImage) {
    this.rootView = rootView;
    this.container = container;
    this.label = label;
    this.superEllipseImage = superEllipseImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefaultPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefaultPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout params. The item is added to parent only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.itemDefaultPlace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefaultPlaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root doubles as container. A root that is not a ConstraintLayout throws
      // ClassCastException before either lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Checked second, so if label and superEllipseImage are both absent, only label is named in
      // the exception.
      id = ViewIds.superEllipseImage;
      SuperEllipseImageView superEllipseImage = ViewBindings.findChildViewById(rootView, id);
      if (superEllipseImage == null) {
        break missingId;
      }

      return new ItemDefaultPlaceBinding((ConstraintLayout) rootView, container, label,
          superEllipseImage);
    }
    // getResourceName turns the id into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
