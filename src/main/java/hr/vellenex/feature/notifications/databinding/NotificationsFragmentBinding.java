/*
 * Binds the notifications screen layout, a ConstraintLayout root with five required child views
 * found by ID. inflate builds the view tree and hands it to bind, which looks each view up in a
 * fixed order. bind either returns a fully populated binding or throws, naming the first ID it
 * could not find.
 */
package hr.vellenex.feature.notifications.databinding;

import hr.vellenex.client.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class NotificationsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperEllipseImageView avatarImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView notificationsList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView textView;

  /**
   * The constructor is private and is called only from bind after every lookup succeeded, so each
   * public field is set once and is never null.
   */
  private NotificationsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperEllipseImageView avatarImage, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView notificationsList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.notificationsList = notificationsList;
    this.refreshLayout = refreshLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while parent still supplies the root's layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.notifications_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsFragmentBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it still holds the ID of the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.avatarImage;
      SuperEllipseImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        // Breaking leaves the labeled block, skipping the return, and falls through to the throw
        // after it.
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.notificationsList;
      RecyclerView notificationsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationsList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException instead
      // of the missing-view error.
      return new NotificationsFragmentBinding((ConstraintLayout) rootView, avatarImage,
          contentLayout, notificationsList, refreshLayout, textView);
    }
    // For example, if avatarImage is found but contentLayout is not, id is R.id.contentLayout,
    // refreshLayout and textView are never looked up, and the message ends with contentLayout's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
