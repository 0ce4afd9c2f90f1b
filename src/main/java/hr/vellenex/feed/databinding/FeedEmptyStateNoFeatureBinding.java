/*
 * Binds the feed's empty-state layout, a ConstraintLayout holding a title, a message, an action
 * text and a ComposeView. bind accepts either a freshly inflated tree or a view already inside
 * another layout; FragmentFeedBinding uses it the second way for its included empty state.
 * Children are looked up in a fixed order, and the first missing one aborts with its resource
 * name.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class FeedEmptyStateNoFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView actionText;

  /**
   * The parameters run title, compose, message, action, which differs from the field order, so
   * callers must follow this list; swapping two TextView arguments would still compile.
   */
  private FeedEmptyStateNoFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ComposeView composeView,
      @NonNull TextView messageText, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.messageText = messageText;
    this.titleText = titleText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedEmptyStateNoFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedEmptyStateNoFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when asked, attaching is done by addView and needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.feedEmptyStateNoFeature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedEmptyStateNoFeatureBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so the throw below names whichever view was missing
    // first.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several views are absent, e.g. titleText
      // missing wins over actionText missing.
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and the root must be a
      // ConstraintLayout or the cast throws.
      return new FeedEmptyStateNoFeatureBinding((ConstraintLayout) rootView, titleText,
          composeView, messageText, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
