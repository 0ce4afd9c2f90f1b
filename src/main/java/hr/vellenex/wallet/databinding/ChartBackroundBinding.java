/*
 * Binds a small chart-background layout: a ConstraintLayout root holding three ImageViews, found
 * by ViewIds.backgroundImage, gridImage and lineImage. inflate builds the tree from
 * LayoutIds.chartBackground and delegates to bind, which looks up the three images in that order
 * and throws with the name of the first one missing.
 */
package hr.vellenex.wallet.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChartBackroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView gridImage;

  @NonNull
  public final ImageView lineImage;

  private ChartBackroundBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView backgroundImage, @NonNull ImageView gridImage,
      @NonNull ImageView lineImage) {
    this.rootLayout = rootLayout;
    this.backgroundImage = backgroundImage;
    this.gridImage = gridImage;
    this.lineImage = lineImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChartBackroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartBackroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done below, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.chartBackground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartBackroundBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The first null among the three ends the block, and that view's id is the one named in the
      // exception.
      id = ViewIds.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = ViewIds.gridImage;
      ImageView gridImage = ViewBindings.findChildViewById(rootView, id);
      if (gridImage == null) {
        break missingId;
      }

      id = ViewIds.lineImage;
      ImageView lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ChartBackroundBinding((ConstraintLayout) rootView, backgroundImage, gridImage,
          lineImage);
    }
    // Converts the failing id to its resource name so the message identifies the view rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
