/*
 * Binds LayoutIds.hideEvent, a ConstraintLayout root with an AppCompatImageView icon, an
 * ActionButton and a text view. inflate builds the tree and bind finds the three children by their
 * IDs in order. bind stops at the first missing one and throws with its resource name. When all
 * are present, the private constructor stores them as non-null final fields.
 */
package hr.vellenex.feed.databinding;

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

import app.donations.LayoutIds;
import app.donations.ViewIds;

import hr.vellenex.widget.view.actionbutton.ActionButton;

public final class ItemFeedHideEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final TextView text;

  private ItemFeedHideEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ActionButton actionButton,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.actionButton = actionButton;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedHideEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedHideEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets inflate build layout params of the parent's type without attaching the
    // root.
    View root = inflater.inflate(LayoutIds.hideEvent, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, because addView is called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedHideEventBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by resource name.
    int id;
    // Each null lookup breaks to the throw below with id set to that lookup's ID. Later lookups
    // are skipped.
    missingId: {
      id = ViewIds.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The button is found through ViewIds.hideActionButton, not ViewIds.actionButton, which
      // ItemFeedEventBinding uses.
      id = ViewIds.hideActionButton;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.hideText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only after icon, actionButton and text are all found. The root must be a
      // ConstraintLayout for the cast.
      return new ItemFeedHideEventBinding((ConstraintLayout) rootView, icon, actionButton, text);
    }
    // Turns the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
