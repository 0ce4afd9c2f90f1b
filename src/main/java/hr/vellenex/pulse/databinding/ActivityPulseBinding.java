/*
 * Wraps the inflated pulse activity layout in a typed holder, so callers reach its ten child views
 * through fields instead of repeated id lookups. Both inflate overloads build the tree from
 * LayoutIds.activityPulse and pass the root to bind. bind looks up each child by its ViewIds entry
 * in a fixed order, then either builds the holder or throws with the name of the first id it could
 * not find.
 */
package hr.vellenex.pulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class ActivityPulseBinding implements ViewBinding {
  /**
   * Reached through getRoot rather than as a public field; bind casts the root view to
   * ConstraintLayout, so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the lookup order in bind, not the field order; several share a type, so
   * swapped arguments would still compile and silently misassign views.
   */
  private ActivityPulseBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView firstImage,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull ProgressBar progressBar, @NonNull View overlayView,
      @NonNull FrameLayout contentFrame, @NonNull View dividerView, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.firstImage = firstImage;
    this.fragmentContainer = fragmentContainer;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.progressBar = progressBar;
    this.overlayView = overlayView;
    this.contentFrame = contentFrame;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPulseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPulseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent lets the inflater build layout params for the root, while attaching is left
    // to the explicit step below.
    View root = inflater.inflate(LayoutIds.activityPulse, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPulseBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this labelled block, skipping the constructor and reaching
    // the throw with id still set to the failing view; if secondImage and titleText were both
    // absent, only secondImage would be named.
    missingId: {
      id = ViewIds.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.thirdImage;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = ViewIds.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ViewIds.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new ActivityPulseBinding((ConstraintLayout) rootView, firstImage, fragmentContainer,
          secondImage, thirdImage, progressBar, overlayView, contentFrame, dividerView, titleText,
          contentLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
