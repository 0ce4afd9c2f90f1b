/*
 * Binds the card design choice layout (a title, a card image and two Space views) into one typed
 * object. The inflate overloads create the view and pass its root to bind. Bind looks up all four
 * children by ID in order and either returns the binding or throws naming the first ID it could
 * not find.
 */
package hr.vellenex.feature.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

public final class MainCardDesignChoiceBinding implements ViewBinding {
  /**
   * Set in bind by casting the root to ConstraintLayout after all four lookups succeed, and
   * returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView cardImage;

  /**
   * The two Space fields hold no content but are still required: bind throws if either one is
   * absent from the layout.
   */
  @NonNull
  public final Space spaceStart;

  @NonNull
  public final Space spaceEnd;

  private MainCardDesignChoiceBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView titleText, @NonNull ImageView cardImage, @NonNull Space spaceStart,
      @NonNull Space spaceEnd) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.cardImage = cardImage;
    this.spaceStart = spaceStart;
    this.spaceEnd = spaceEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainCardDesignChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCardDesignChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the next step, and only
    // when it is asked for.
    View root = inflater.inflate(LayoutIds.designChoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCardDesignChoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The titleText field is filled from the view with ViewIds.designTitle, a name that differs
      // from the field's own.
      id = ViewIds.designTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = ViewIds.spaceStart;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      id = ViewIds.spaceEnd;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }

      return new MainCardDesignChoiceBinding((ConstraintLayout) rootView, titleText, cardImage,
          spaceStart, spaceEnd);
    }
    // For example, with the title and image found but spaceStart absent, id holds
    // ViewIds.spaceStart and the thrown message names that resource, whether or not spaceEnd
    // exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
