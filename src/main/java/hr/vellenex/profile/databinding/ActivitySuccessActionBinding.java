/*
 * Binds a success screen's action button, title, icon and message views to typed fields over a
 * CoordinatorLayout root. The inflate overloads build the layout without attaching it, optionally
 * add it to a parent, and then pass the root to bind. bind checks each required child in order and
 * fails on the first one missing.
 */
package hr.vellenex.profile.databinding;

import app.profile.feature.ProfileLayoutIds;
import app.donations.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

public final class ActivitySuccessActionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootLayout;

  @NonNull
  public final DSButtonView actionButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView messageText;

  private ActivitySuccessActionBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull DSButtonView actionButton, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView messageText) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySuccessActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuccessActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(ProfileLayoutIds.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuccessActionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the id of the missing
    // view; if titleText is absent, the message names ViewIds.j and the icon and message lookups
    // never run.
    missingId: {
      id = ViewIds.a;
      DSButtonView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.j;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.k;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.l;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all four children are found, so a wrong
      // root type surfaces as ClassCastException only when the children are present.
      return new ActivitySuccessActionBinding((CoordinatorLayout) rootView, actionButton, titleText,
          iconImage, messageText);
    }
    // Builds the message from the resource name rather than the raw integer, so the missing view
    // can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
