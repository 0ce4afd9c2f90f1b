/*
 * Binds a screen layout with a `ConstraintLayout` root to typed references for two image views, an
 * action button, five text views, two edit texts, an inner `ConstraintLayout`, and an included
 * layout wrapped in its own `CgpsViewBinding`. The `inflate` overloads inflate detached,
 * optionally add the root to a parent, and call `bind`. `bind` looks up each child by id in a
 * fixed order and wraps the included view before continuing. It constructs the binding only when
 * every lookup succeeds; otherwise it throws a `NullPointerException` with the missing id's
 * resource name.
 */
package hr.vellenex.pots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import hr.vellenex.cgps.databinding.CgpsViewBinding;

public final class ActivityCustomizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DSButtonView actionButton;

  /**
   * Holds the result of `CgpsViewBinding.bind` on the view with id `cgps`, rather than that `View`
   * itself.
   */
  @NonNull
  public final CgpsViewBinding cgps;

  @NonNull
  public final AppCompatEditText amountInput;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final AppCompatEditText nameInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatImageView trailingIcon;

  /**
   * Parameters follow the lookup order in `bind`. Five are `TextView`, and two each are
   * `AppCompatImageView` and `AppCompatEditText`, so a misplaced argument still compiles. The
   * positions in `bind`'s constructor call must match this list.
   */
  private ActivityCustomizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leadingIcon, @NonNull AppCompatImageView trailingIcon,
      @NonNull DSButtonView actionButton, @NonNull CgpsViewBinding cgps,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull TextView labelText,
      @NonNull TextView hintText, @NonNull TextView footerText,
      @NonNull AppCompatEditText amountInput, @NonNull AppCompatEditText nameInput) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cgps = cgps;
    this.amountInput = amountInput;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.leadingIcon = leadingIcon;
    this.hintText = hintText;
    this.labelText = labelText;
    this.nameInput = nameInput;
    this.titleText = titleText;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` may be null only when `attachToParent` is false. When non-null, it supplies layout
   * params during inflation even if the root is not attached.
   */
  @NonNull
  public static ActivityCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomizeBinding bind(@NonNull View rootView) {
    // Each step assigns `id` before its lookup, so a break leaves the labeled block with the id
    // that was not found.
    int id;
    missingId: {
      id = ViewIds.leading_icon;
      AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ViewIds.trailing_icon;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ViewIds.action_button;
      DSButtonView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.cgps;
      // The included layout is found as a plain `View`. A null here is reported like any other
      // missing view, and only a non-null view reaches `CgpsViewBinding.bind`.
      View cgps = ViewBindings.findChildViewById(rootView, id);
      if (cgps == null) {
        break missingId;
      }
      // This runs in the middle of the lookups. Anything `CgpsViewBinding.bind` reports about the
      // included layout therefore comes before `content_layout` and the ids after it are checked.
      CgpsViewBinding binding_cgps = CgpsViewBinding.bind(cgps);

      id = ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.amount_input;
      AppCompatEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = ViewIds.name_input;
      AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      // The cast to `ConstraintLayout` comes only after all twelve children are found. A root of
      // another type gives `ClassCastException` instead of the missing-view message.
      return new ActivityCustomizeBinding((ConstraintLayout) rootView, leadingIcon,
          trailingIcon, actionButton, binding_cgps, contentLayout, titleText, descriptionText,
          labelText, hintText, footerText, amountInput, nameInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
