/*
 * Wraps the views of the LayoutIds.activityBig layout in one object with final fields. The root is
 * a MaterialCardView holding an image, five text views, an inner card container, a countdown view
 * and a stack image. The inflate overloads build the view tree and hand it to bind. bind looks up
 * each child by its ViewIds entry in a fixed order and stops at the first one it cannot find. A
 * binding is created only after every lookup succeeds, so every public field of a returned object
 * is non-null.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import com.google.android.material.card.MaterialCardView;

import hr.vellenex.feed.view.CountdownTextView;
import hr.vellenex.widget.view.stackimage.StackImageView;

public final class ItemFeedActivityBigBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final CountdownTextView countdown;

  @NonNull
  public final StackImageView stackImage;

  /**
   * Private, so instances come only from bind, after every child view has been found.
   */
  private ItemFeedActivityBigBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull ImageView image, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull TextView fifthText, @NonNull CardView cardContainer,
      @NonNull CountdownTextView countdown, @NonNull StackImageView stackImage) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.cardContainer = cardContainer;
    this.countdown = countdown;
    this.stackImage = stackImage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedActivityBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedActivityBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets inflate turn the root's layout attributes into params of the
    // parent's type. Passing false stops inflate from attaching the root, so attaching is done
    // separately below.
    View root = inflater.inflate(LayoutIds.activityBig, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedActivityBigBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by resource name.
    MaterialCardView card = (MaterialCardView) rootView;

    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw, with id still holding the ID that was not found. For example, if image and firstText
    // are found but secondText is not, id equals ViewIds.secondText when the block is left.
    missingId: {
      id = ViewIds.image;
      // findChildViewById searches the views below rootView, so a view with this ID must be a
      // descendant of the root, not the root itself.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ViewIds.fourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ViewIds.fifthText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ViewIds.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = ViewIds.countdown;
      CountdownTextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = ViewIds.stackImage;
      StackImageView stackImage = ViewBindings.findChildViewById(rootView, id);
      if (stackImage == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view. rootView goes to the constructor
      // twice: once as the root and once, through card, as the card field.
      return new ItemFeedActivityBigBinding((MaterialCardView) rootView, card, image, firstText,
          secondText, thirdText, fourthText, fifthText, cardContainer, countdown, stackImage);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view instead of giving an integer. It throws Resources.NotFoundException if the ID has no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
