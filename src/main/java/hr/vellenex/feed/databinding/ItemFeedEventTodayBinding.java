/*
 * Binds the LayoutIds.eventToday layout: a MaterialCardView root holding a DSButtonView, three
 * text views, two StackImageViews and a SuperEllipseImageView. The inflate overloads produce the
 * view tree and pass it to bind. bind fetches the seven children in declaration order and throws
 * with the first missing ID's resource name. Otherwise the private constructor stores them all, so
 * no field of a returned binding is null.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.almetix.designsystem.interop.DSButtonView;

import hr.vellenex.widget.view.stackimage.StackImageView;
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class ItemFeedEventTodayBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final DSButtonView button;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final StackImageView firstStackImage;

  @NonNull
  public final StackImageView secondStackImage;

  @NonNull
  public final SuperEllipseImageView image;

  @NonNull
  public final TextView thirdText;

  private ItemFeedEventTodayBinding(@NonNull MaterialCardView rootView, @NonNull DSButtonView button,
      @NonNull TextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull StackImageView firstStackImage, @NonNull StackImageView secondStackImage,
      @NonNull SuperEllipseImageView image, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.button = button;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstStackImage = firstStackImage;
    this.secondStackImage = secondStackImage;
    this.image = image;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedEventTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and gets no container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedEventTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params fit its type. The false argument keeps inflate
    // from attaching, which the check below handles.
    View root = inflater.inflate(LayoutIds.eventToday, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedEventTodayBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by resource name.
    int id;
    // Every lookup that returns null breaks out of this labeled block to the throw below, skipping
    // the return. id then names the view that was missing.
    missingId: {
      id = ViewIds.todayButton;
      DSButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.todayFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.todaySecondText;
      // findChildViewById returns whatever type the variable asks for, so the view with
      // ViewIds.todaySecondText must be an AppCompatTextView. A view of another class throws
      // ClassCastException at this assignment.
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.firstStackImage;
      StackImageView firstStackImage = ViewBindings.findChildViewById(rootView, id);
      if (firstStackImage == null) {
        break missingId;
      }

      id = ViewIds.secondStackImage;
      StackImageView secondStackImage = ViewBindings.findChildViewById(rootView, id);
      if (secondStackImage == null) {
        break missingId;
      }

      id = ViewIds.todayImage;
      SuperEllipseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.todayThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The root cast requires a MaterialCardView.
      return new ItemFeedEventTodayBinding((MaterialCardView) rootView, button, firstText,
          secondText, firstStackImage, secondStackImage, image, thirdText);
    }
    // For example, if the button and all three text views are found but firstStackImage is not, id
    // is ViewIds.firstStackImage and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
