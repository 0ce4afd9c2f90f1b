/*
 * Binds the layout LayoutIds.createPublicActivity to eleven typed child views and its
 * ConstraintLayout root. inflate creates the tree and always ends in bind. bind looks up each
 * child by id in a fixed order and aborts with a NullPointerException for the first one it cannot
 * find. When all are present it passes them to the private constructor, whose final fields make
 * the binding's set of views fixed for its lifetime.
 */
package hr.vellenex.feature.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.almetix.designsystem.interop.DSButtonView;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class MessagingActivityCreatePublicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Declared as plain View, so whatever view class the layout uses under the divider id is
   * accepted without a narrower type check.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final DSButtonView actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EmojiTextView emojiText;

  /**
   * The generic lookup's result is assigned to EditText, so the view under this id must be an
   * EditText or subclass, or that assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * Being a View, the ConstraintLayout Group is found by id and is as mandatory as the visible
   * children.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after all eleven views were found, so every argument is non-null.
   */
  private MessagingActivityCreatePublicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull View divider, @NonNull DSButtonView actionButton,
      @NonNull ProgressBar progressBar, @NonNull EmojiTextView emojiText,
      @NonNull EditText searchField, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull Group group, @NonNull TextView textThree, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.divider = divider;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.emojiText = emojiText;
    this.searchField = searchField;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.group = group;
    this.textThree = textThree;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagingActivityCreatePublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagingActivityCreatePublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag, so the returned view is the layout root;
    // parent only shapes its layout params.
    View root = inflater.inflate(LayoutIds.createPublicActivity, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagingActivityCreatePublicBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The checks run in this order, with searchField, textThree, divider and toolbar last, so an
      // error names one of those only when every earlier view was present.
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

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = ViewIds.textThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eleven locals are non-null here; a root that is not a ConstraintLayout still fails
      // this cast with ClassCastException.
      return new MessagingActivityCreatePublicBinding((ConstraintLayout) rootView, appBar, divider,
          actionButton, progressBar, emojiText, searchField, textOne, textTwo, group, textThree,
          toolbar);
    }
    // Only reached through a break; getResourceName maps the failing int id to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
