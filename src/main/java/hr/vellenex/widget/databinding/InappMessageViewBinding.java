/*
 * Binds the in-app message card, a CardView root holding a SuperEllipseImageView and a message
 * TextView, to typed fields. inflate creates the layout, adds it to the parent only when asked,
 * and passes the new root to bind; bind can also be called on an already inflated view. bind finds
 * both children by ID and throws naming the first one missing.
 */
package hr.vellenex.widget.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class InappMessageViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SuperEllipseImageView image;

  @NonNull
  public final TextView message;

  private InappMessageViewBinding(@NonNull CardView rootView,
      @NonNull SuperEllipseImageView image, @NonNull TextView message) {
    this.rootView = rootView;
    this.image = image;
    this.message = message;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InappMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InappMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; adding happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.inappMessageView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InappMessageViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The image field is found under ViewIds.icon.
      id = ViewIds.icon;
      SuperEllipseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new InappMessageViewBinding((CardView) rootView, image, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
