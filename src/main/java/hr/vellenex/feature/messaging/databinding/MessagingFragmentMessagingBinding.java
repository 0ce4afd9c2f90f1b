/*
 * Binds the main messaging fragment layout: two ComposeViews, a title TextView and an included
 * shimmer placeholder under a ConstraintLayout root. bind checks the children in a fixed order,
 * first_compose_view, second_compose_view, praise_shimmer, title_text, and throws at the first one
 * absent. The shimmer include becomes a MessagingShimmerPraiseBinding, whose own bind checks six
 * more child IDs, so a missing view inside the shimmer also aborts binding of this layout.
 */
package hr.vellenex.feature.messaging.databinding;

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

public final class MessagingFragmentMessagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ComposeView firstCompose;

  @NonNull
  public final ComposeView secondCompose;

  /**
   * The shimmer's inner views are reached through this nested binding's fields.
   */
  @NonNull
  public final MessagingShimmerPraiseBinding praiseShimmer;

  @NonNull
  public final TextView titleText;

  private MessagingFragmentMessagingBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ComposeView firstCompose, @NonNull ComposeView secondCompose,
      @NonNull MessagingShimmerPraiseBinding praiseShimmer, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.firstCompose = firstCompose;
    this.secondCompose = secondCompose;
    this.praiseShimmer = praiseShimmer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagingFragmentMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingFragmentMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.messaging_fragment_messaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so the same checks apply whichever overload is used.
    return bind(root);
  }

  @NonNull
  public static MessagingFragmentMessagingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.first_compose_view;
      ComposeView firstCompose = ViewBindings.findChildViewById(rootView, id);
      if (firstCompose == null) {
        break missingId;
      }

      id = ViewIds.second_compose_view;
      ComposeView secondCompose = ViewBindings.findChildViewById(rootView, id);
      if (secondCompose == null) {
        break missingId;
      }

      id = ViewIds.praise_shimmer;
      View praiseShimmer = ViewBindings.findChildViewById(rootView, id);
      if (praiseShimmer == null) {
        break missingId;
      }
      // A missing child inside the shimmer throws from the nested bind with that child's name,
      // before title_text is looked up.
      MessagingShimmerPraiseBinding binding_praiseShimmer = MessagingShimmerPraiseBinding.bind(praiseShimmer);

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MessagingFragmentMessagingBinding((ConstraintLayout) rootView, firstCompose,
          secondCompose, binding_praiseShimmer, titleText);
    }
    // Example: with praise_shimmer absent from the layout, id is ViewIds.praise_shimmer here and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
