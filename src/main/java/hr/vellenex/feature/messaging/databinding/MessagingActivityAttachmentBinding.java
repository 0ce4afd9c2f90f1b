/*
 * Binds the layout LayoutIds.attachmentActivity to typed fields. inflate builds the view tree and
 * passes its root to bind, which looks up thirteen child views by id and hands them, with the
 * root, to the private constructor. Every field is final and set once there, so a binding exists
 * only when all thirteen views were found. A missing view stops bind with a NullPointerException
 * naming that view's resource, and a root that is not a ConstraintLayout fails the final cast.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.giphy.sdk.ui.views.GPHMediaView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.card.MaterialCardView;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingActivityAttachmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree; callers reach it only through getRoot, which returns the same
   * object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Filled from the id ViewIds.attachmentProgressBar, not an id named progressBar, so renaming
   * that layout id means changing the lookup in bind as well.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SuperEllipseImageView primaryImage;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final GPHMediaView mediaView;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final SuperEllipseImageView secondaryImage;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument ever
   * arrives as null.
   */
  private MessagingActivityAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull FrameLayout contentContainer,
      @NonNull TextView subtitle, @NonNull TextView caption, @NonNull TextView timeText,
      @NonNull ImageButton closeButton, @NonNull ProgressBar progressBar,
      @NonNull SuperEllipseImageView primaryImage, @NonNull PhotoView photoView,
      @NonNull GPHMediaView mediaView, @NonNull VideoView videoView, @NonNull TextView footerText,
      @NonNull SuperEllipseImageView secondaryImage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentContainer = contentContainer;
    this.subtitle = subtitle;
    this.caption = caption;
    this.timeText = timeText;
    this.closeButton = closeButton;
    this.progressBar = progressBar;
    this.primaryImage = primaryImage;
    this.photoView = photoView;
    this.mediaView = mediaView;
    this.videoView = videoView;
    this.footerText = footerText;
    this.secondaryImage = secondaryImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingActivityAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingActivityAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; a non-null parent only supplies the root's layout params.
    View root = inflater.inflate(LayoutIds.attachmentActivity, parent, false);
    // parent must be non-null whenever attachToParent is true, or this addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a lookup fails the root is already attached to
    // parent when the exception leaves.
    return bind(root);
  }

  @NonNull
  public static MessagingActivityAttachmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The order of these lookups, not the field order, decides which view the error names: if
      // both primaryImage and caption are absent, the message names primaryImage.
      id = ViewIds.primaryImage;
      SuperEllipseImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = ViewIds.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ViewIds.secondaryImage;
      SuperEllipseImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = ViewIds.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.mediaView;
      GPHMediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = ViewIds.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.attachmentProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen locals are non-null; a root that holds them all but is not
      // a ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new MessagingActivityAttachmentBinding((ConstraintLayout) rootView, cardView,
          contentContainer, subtitle, caption, timeText, closeButton, progressBar, primaryImage,
          photoView, mediaView, videoView, footerText, secondaryImage);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // No null was dereferenced here; the NullPointerException type is used to report a layout that
    // lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
