/*
 * Binds the place picker screen: a ConstraintLayout root holding an AppBarLayout, a
 * MaterialToolbar, a search EditText, text and image views, a ProgressBar, a Group, a FrameLayout
 * and a RecyclerView. inflate loads LayoutIds.activityPlacePicker and defers to bind. bind
 * resolves eleven children by their ViewIds constants in a fixed order, takes the root itself as
 * the twelfth reference, and throws on the first absent child. Callers get every view as a
 * non-null field and reach the root through getRoot.
 */
package hr.vellenex.placepicker.databinding;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityPlacePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not a child. bind assigns the root itself here, so contentLayout and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final EmojiTextView emojiText;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * A ConstraintLayout Group controls properties such as visibility of the views it references; it
   * does not contain them.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityPlacePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull EditText searchInput, @NonNull EmojiTextView emojiText,
      @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull Group group,
      @NonNull ImageView imageView, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.searchInput = searchInput;
    this.emojiText = emojiText;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.group = group;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlacePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlacePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.activityPlacePicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlacePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // appBarLayout is checked before the root cast below, so a missing app bar is reported even
    // when the root has the wrong type.
    missingId: {
      id = ViewIds.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after
      // appBarLayout has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // Resolved as EmojiTextView, so the view under this id must be that class. A plain TextView
      // would throw ClassCastException on assignment.
      id = ViewIds.emojiText;
      EmojiTextView emojiText = ViewBindings.findChildViewById(rootView, id);
      if (emojiText == null) {
        break missingId;
      }

      // These are ViewIds.primaryText and ViewIds.secondaryText, which differ from the
      // placePrimaryText and placeSecondaryText ids used by ItemPlaceBinding.
      id = ViewIds.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPlacePickerBinding((ConstraintLayout) rootView, appBarLayout, contentLayout,
          searchInput, emojiText, primaryText, secondaryText, group, imageView, progressBar,
          frameLayout, recyclerView, toolbar);
    }
    // getResourceName converts the failing id into a package:type/entry name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
