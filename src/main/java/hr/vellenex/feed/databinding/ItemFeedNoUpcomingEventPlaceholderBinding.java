/*
 * Binds LayoutIds.noUpcomingEventPlaceholder, a ConstraintLayout root with two text views. inflate
 * builds the tree and bind resolves both children. bind returns a binding only when both are found
 * and otherwise throws with the missing view's resource name.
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

public final class ItemFeedNoUpcomingEventPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ItemFeedNoUpcomingEventPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedNoUpcomingEventPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedNoUpcomingEventPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, sets the root's layout params type. Attaching is left to the check below.
    View root = inflater.inflate(LayoutIds.noUpcomingEventPlaceholder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedNoUpcomingEventPlaceholderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // firstText is looked up by ViewIds.hideText, the same ID ItemFeedHideEventBinding uses for
      // its text. Lookups stay within each root, so both layouts can define it.
      id = ViewIds.hideText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.noUpcomingSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Runs only when both text views were found. The cast requires a ConstraintLayout root.
      return new ItemFeedNoUpcomingEventPlaceholderBinding((ConstraintLayout) rootView, firstText,
          secondText);
    }
    // If firstText is missing, id is ViewIds.hideText and the message names that resource.
    // secondText is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
