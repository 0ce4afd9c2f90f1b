/*
 * Binds the select-users layout: a ConstraintLayout root holding a ComposeView, a MentionsEditText
 * and a TextInputLayout. The inflate overloads create the hierarchy and pass it to bind, which
 * looks up compose_view, mentions_input and input_layout in that order. It stops at the first one
 * missing and throws an exception naming it.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingFragmentSelectUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ComposeView composeView;

  /**
   * Typed as the Spyglass MentionsEditText, so mention-specific methods are available without a
   * cast.
   */
  @NonNull
  public final MentionsEditText mentionsInput;

  @NonNull
  public final TextInputLayout inputLayout;

  private MessagingFragmentSelectUsersBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ComposeView composeView, @NonNull MentionsEditText mentionsInput,
      @NonNull TextInputLayout inputLayout) {
    this.rootLayout = rootLayout;
    this.composeView = composeView;
    this.mentionsInput = mentionsInput;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagingFragmentSelectUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingFragmentSelectUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.messaging_fragment_select_users, parent, false);
    // Inflated detached, then added by hand; this requires a non-null parent and returns the
    // inflated view rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingFragmentSelectUsersBinding bind(@NonNull View rootView) {
    int id;
    // Any break lands after the block with id left at the lookup that failed; only a complete set
    // of children reaches the constructor.
    missingId: {
      id = ViewIds.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.mentions_input;
      MentionsEditText mentionsInput = ViewBindings.findChildViewById(rootView, id);
      if (mentionsInput == null) {
        break missingId;
      }

      id = ViewIds.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      return new MessagingFragmentSelectUsersBinding((ConstraintLayout) rootView, composeView,
          mentionsInput, inputLayout);
    }
    // Example: if input_layout is missing, the first two lookups succeed, id is
    // ViewIds.input_layout, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
