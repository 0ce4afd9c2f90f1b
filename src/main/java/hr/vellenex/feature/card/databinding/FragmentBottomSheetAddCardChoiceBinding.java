/*
 * Binds the bottom-sheet layout used to choose a card: a back button, a nested content layout, a
 * title, a progress bar, a list, a divider and an image. Callers inflate through either overload,
 * which passes the new root to bind. Bind resolves each child by ID one by one and stops at the
 * first one that is absent, throwing with that ID's resource name; otherwise it returns a binding
 * with all seven children set.
 */
package hr.vellenex.feature.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

public final class FragmentBottomSheetAddCardChoiceBinding implements ViewBinding {
  /**
   * Exposed via getRoot and set from the root view, cast to ConstraintLayout once all the children
   * are found.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * A ConstraintLayout of its own inside the root. Bind finds it by ID anywhere below the root, so
   * its exact nesting depth does not matter.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView cardList;

  /**
   * Typed as a plain View, so any view class placed in the layout under this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  private FragmentBottomSheetAddCardChoiceBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull ProgressBar progressBar, @NonNull RecyclerView cardList,
      @NonNull View divider, @NonNull ImageView iconImage) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.cardList = cardList;
    this.divider = divider;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentBottomSheetAddCardChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the returned root has no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetAddCardChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.bottomSheetChoice, parent, false);
    if (attachToParent) {
      // Without this step the inflated root stays detached, because the inflater was told not to
      // attach. The parent must be non-null when the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetAddCardChoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.cardList;
      RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The iconImage field is filled from the view with ViewIds.sheetImage rather than an ID
      // named after the field, so renaming either side means checking the other.
      id = ViewIds.sheetImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new FragmentBottomSheetAddCardChoiceBinding((ConstraintLayout) rootView, backButton,
          contentLayout, titleText, progressBar, cardList, divider, iconImage);
    }
    // Reached only through a break. Then id names the first missing view in lookup order, for
    // example the progress bar if the back button, content layout and title were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
