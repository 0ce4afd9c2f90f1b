/*
 * Binds the praise shimmer placeholder layout: a ShimmerFrameLayout root containing an avatar
 * image, a content ConstraintLayout, three TextViews and a LinearLayout. It is used standalone
 * through inflate and also nested, since MessagingFragmentMessagingBinding calls its bind on an
 * included view. bind checks all six children in a fixed order and throws at the first missing
 * one, so a partial layout never yields a binding.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingShimmerPraiseBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ShimmerFrameLayout so
   * shimmer controls need no cast.
   */
  @NonNull
  private final ShimmerFrameLayout rootShimmer;

  @NonNull
  public final SuperEllipseImageView avatarImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView primaryText;

  /**
   * Resolved from ViewIds.list_container, the same ID the emoji category item uses for its
   * RecyclerView; here the view must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  private MessagingShimmerPraiseBinding(@NonNull ShimmerFrameLayout rootShimmer,
      @NonNull SuperEllipseImageView avatarImage, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView primaryText, @NonNull LinearLayout detailsLayout,
      @NonNull TextView secondaryText, @NonNull TextView tertiaryText) {
    this.rootShimmer = rootShimmer;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.primaryText = primaryText;
    this.detailsLayout = detailsLayout;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootShimmer;
  }

  @NonNull
  public static MessagingShimmerPraiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingShimmerPraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the shimmer root rather than parent.
    View root = inflater.inflate(LayoutIds.messaging_shimmer_praise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingShimmerPraiseBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID is reported when several are missing: the first absent
    // one in this sequence is the one named.
    missingId: {
      id = ViewIds.avatar_image;
      SuperEllipseImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      // Generic cast: if the view with this ID is not a LinearLayout, a ClassCastException is
      // thrown here instead of the missing-ID error.
      id = ViewIds.list_container;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ViewIds.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.tertiary_text;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      return new MessagingShimmerPraiseBinding((ShimmerFrameLayout) rootView, avatarImage,
          contentLayout, primaryText, detailsLayout, secondaryText, tertiaryText);
    }
    // Example: if avatar_image and tertiary_text are both absent, the first break happens at
    // avatar_image, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
