/*
 * Binds the layout LayoutIds.createDirectActivity to nine typed child views plus its
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind finds each child by
 * id and stops with a NullPointerException naming the first one that is absent. Otherwise it hands
 * all of them to the private constructor, which stores them in final fields, so a binding never
 * holds a null view.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.almetix.designsystem.interop.DSButtonView;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingActivityCreateDirectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final DSButtonView actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EmojiTextView emojiText;

  /**
   * The binding exposes only the container view; nothing here adds a fragment to it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * A ConstraintLayout Group is a View in the hierarchy, so bind finds it by id and requires it
   * like any other child.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Called only from bind, once all nine lookups have succeeded.
   */
  private MessagingActivityCreateDirectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull DSButtonView actionButton,
      @NonNull ProgressBar progressBar, @NonNull EmojiTextView emojiText,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull Group group, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.emojiText = emojiText;
    this.fragmentContainer = fragmentContainer;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.group = group;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingActivityCreateDirectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingActivityCreateDirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(LayoutIds.createDirectActivity, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingActivityCreateDirectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // appBar is checked first, so when several views are absent the error reports whichever
      // comes earliest in this sequence, not in field order.
      id = ViewIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      DSButtonView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.emojiText;
      EmojiTextView emojiText = ViewBindings.findChildViewById(rootView, id);
      if (emojiText == null) {
        break missingId;
      }

      id = ViewIds.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.textOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every local is non-null at this point; the cast still requires the root itself to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new MessagingActivityCreateDirectBinding((ConstraintLayout) rootView, appBar,
          actionButton, progressBar, emojiText, fragmentContainer, textOne, textTwo, group, toolbar);
    }
    // Only reached by a break; the int id is turned into its package:type/entry resource name so
    // the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
