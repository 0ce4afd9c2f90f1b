/*
 * Binds the LayoutIds.activitySmall layout, a MaterialCardView root holding an image, a
 * SuperEllipseImageView, three text views, a countdown and an image container. inflate creates the
 * tree and passes it to bind. bind checks the seven children in a fixed order and throws on the
 * first missing one, naming its resource. Only a full set of found views reaches the private
 * constructor, so every field is non-null.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import com.google.android.material.card.MaterialCardView;

import hr.vellenex.feed.view.CountdownTextView;
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class ItemFeedActivitySmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final SuperEllipseImageView roundImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final CountdownTextView countdown;

  @NonNull
  public final FrameLayout imageContainer;

  private ItemFeedActivitySmallBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView image, @NonNull SuperEllipseImageView roundImage,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull CountdownTextView countdown, @NonNull FrameLayout imageContainer) {
    this.rootView = rootView;
    this.image = image;
    this.roundImage = roundImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.countdown = countdown;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedActivitySmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is neither attached nor given
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedActivitySmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root's layout params match the container's type. The false
    // argument leaves attaching to the check below.
    View root = inflater.inflate(LayoutIds.activitySmall, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since addView is called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedActivitySmallBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, skipping the return.
    // The last value stored in id is the one reported.
    missingId: {
      id = ViewIds.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.roundImage;
      SuperEllipseImageView roundImage = ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      // The text fields are offset by one against the ID names: firstText comes from
      // ViewIds.secondText, secondText from ViewIds.thirdText and thirdText from
      // ViewIds.fourthText.
      id = ViewIds.secondText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.thirdText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.fourthText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.countdown;
      CountdownTextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = ViewIds.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all seven lookups succeed, so a wrong root
      // type shows up as a ClassCastException, not as the missing-view message.
      return new ItemFeedActivitySmallBinding((MaterialCardView) rootView, image, roundImage,
          firstText, secondText, thirdText, countdown, imageContainer);
    }
    // For example, if image, roundImage and the three texts are found but countdown is not, id is
    // ViewIds.countdown here and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
