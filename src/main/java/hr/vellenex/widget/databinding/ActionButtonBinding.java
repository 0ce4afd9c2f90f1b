/*
 * Binds the action button layout's container, icon, label and image views to typed fields. The
 * layout is inflated straight into a caller-supplied parent, and bind then treats that parent as
 * the root, so getRoot returns the parent rather than a view of the layout's own. bind looks up
 * the children by ID in a fixed order and throws, naming the first one it cannot find.
 */
package hr.vellenex.widget.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class ActionButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SuperEllipseImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatImageView image;

  private ActionButtonBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull SuperEllipseImageView icon, @NonNull TextView label,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.label = label;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the attach target and the root passed to bind, so null is rejected here
    // with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.actionButton, parent);
    return bind(parent);
  }

  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    // Each ID is stored before its lookup, so a break leaves id naming the first missing view:
    // with no icon, id is ViewIds.actionIcon and the label and image are never searched.
    missingId: {
      id = ViewIds.actionContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.actionIcon;
      SuperEllipseImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.actionLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.actionImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ActionButtonBinding(rootView, container, icon, label, image);
    }
    // Reached only through a break; converts the numeric ID to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
