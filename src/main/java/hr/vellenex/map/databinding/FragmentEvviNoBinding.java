/*
 * Binds a fragment layout whose ConstraintLayout root holds nine required children: two
 * FrameLayouts, four ComposeViews, two CoordinatorLayouts and one plain View. inflate loads
 * LayoutIds.fragmentEvviNo and hands the view to bind, which fetches the children one at a time in
 * a fixed order and stops at the first missing one. A successful bind yields a binding in which
 * every field is non-null, so callers need no checks. A failed bind throws, so no partly filled
 * binding is returned.
 */
package hr.vellenex.map.databinding;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEvviNoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ComposeView sheetComposeView;

  @NonNull
  public final CoordinatorLayout sheetCoordinatorLayout;

  @NonNull
  public final ComposeView mapComposeView;

  @NonNull
  public final ComposeView searchComposeView;

  private FragmentEvviNoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ComposeView composeView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View placeholderView,
      @NonNull FrameLayout overlayFrame, @NonNull ComposeView sheetComposeView,
      @NonNull CoordinatorLayout sheetCoordinatorLayout, @NonNull ComposeView mapComposeView,
      @NonNull ComposeView searchComposeView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.composeView = composeView;
    this.coordinatorLayout = coordinatorLayout;
    this.placeholderView = placeholderView;
    this.overlayFrame = overlayFrame;
    this.sheetComposeView = sheetComposeView;
    this.sheetCoordinatorLayout = sheetCoordinatorLayout;
    this.mapComposeView = mapComposeView;
    this.searchComposeView = searchComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEvviNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEvviNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout params. Manual attaching below requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragmentEvviNo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEvviNoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If both overlayFrame and searchComposeView are absent, the
    // exception names only overlayFrame, because the block is left at the fifth check.
    missingId: {
      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = ViewIds.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = ViewIds.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = ViewIds.sheetComposeView;
      ComposeView sheetComposeView = ViewBindings.findChildViewById(rootView, id);
      if (sheetComposeView == null) {
        break missingId;
      }

      id = ViewIds.sheetCoordinatorLayout;
      CoordinatorLayout sheetCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (sheetCoordinatorLayout == null) {
        break missingId;
      }

      id = ViewIds.mapComposeView;
      ComposeView mapComposeView = ViewBindings.findChildViewById(rootView, id);
      if (mapComposeView == null) {
        break missingId;
      }

      id = ViewIds.searchComposeView;
      ComposeView searchComposeView = ViewBindings.findChildViewById(rootView, id);
      if (searchComposeView == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups succeed. A root that is not a
      // ConstraintLayout therefore surfaces as ClassCastException rather than as a missing-view
      // error.
      return new FragmentEvviNoBinding((ConstraintLayout) rootView, frameLayout, composeView,
          coordinatorLayout, placeholderView, overlayFrame, sheetComposeView, sheetCoordinatorLayout,
          mapComposeView, searchComposeView);
    }
    // getResourceName turns the id into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
