/*
 * Binds the LayoutIds.event layout, a ConstraintLayout root with a SuperEllipseImageView, an
 * ActionButton and two text views. inflate builds the tree and calls bind. bind looks up the four
 * children by their event-specific IDs. It either returns a binding with every field set or throws
 * with the name of the first ID it could not find.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import hr.vellenex.widget.view.actionbutton.ActionButton;
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class ItemFeedEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperEllipseImageView image;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ItemFeedEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperEllipseImageView image, @NonNull ActionButton actionButton,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.image = image;
    this.actionButton = actionButton;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params of the parent's type without attaching it.
    // Attaching happens only in the branch below.
    View root = inflater.inflate(LayoutIds.event, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedEventBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by resource name.
    int id;
    // Each missing view breaks to the throw after this block, with id left at the ID just tried.
    missingId: {
      // The image is found through ViewIds.eventImage, and ViewIds.image is not looked up here, so
      // the layout must use the event-specific ID.
      id = ViewIds.eventImage;
      SuperEllipseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.eventFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.eventSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Runs only once all four views were found. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ItemFeedEventBinding((ConstraintLayout) rootView, image, actionButton, firstText,
          secondText);
    }
    // Converts the failed ID to its resource name for the message. An ID with no resource makes
    // getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
