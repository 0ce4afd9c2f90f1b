/*
 * Binds the create-activity dialog layout, a LinearLayout root holding views numbered first to
 * seventh plus a SuperEllipseImageView. Each number has some mix of container, text and image, and
 * not every number has all three. bind looks up all seventeen child views by ID in one fixed
 * order, stops at the first one missing and throws with that ID's resource name. Only when every
 * lookup succeeds does it build the binding, so every public field is non-null. Both inflate
 * overloads inflate the layout and route it through bind.
 */
package hr.vellenex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class FragmentDialogCreateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the first, second, third and sixth entries have an image field, and the second and
   * seventh have no container field.
   */
  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatTextView firstText;

  /**
   * The containers are ConstraintLayouts, each presumably grouping its numbered text and, where
   * present, image; the binding only holds references and sets no listeners.
   */
  @NonNull
  public final ConstraintLayout firstContainer;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final ConstraintLayout thirdContainer;

  @NonNull
  public final AppCompatImageView thirdImage;

  @NonNull
  public final ConstraintLayout fourthContainer;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final ConstraintLayout fifthContainer;

  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final ConstraintLayout sixthContainer;

  @NonNull
  public final AppCompatImageView sixthImage;

  @NonNull
  public final AppCompatTextView sixthText;

  @NonNull
  public final AppCompatTextView seventhText;

  @NonNull
  public final SuperEllipseImageView superEllipseImage;

  /**
   * Field order, parameter order, lookup order in bind and the argument list below all match. With
   * this many same-typed parameters a misordered call still compiles, so changes must keep all
   * four in step.
   */
  private FragmentDialogCreateActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatTextView firstText,
      @NonNull ConstraintLayout firstContainer, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText,
      @NonNull ConstraintLayout thirdContainer, @NonNull AppCompatImageView thirdImage,
      @NonNull ConstraintLayout fourthContainer, @NonNull AppCompatTextView fourthText,
      @NonNull ConstraintLayout fifthContainer, @NonNull AppCompatTextView fifthText,
      @NonNull ConstraintLayout sixthContainer, @NonNull AppCompatImageView sixthImage,
      @NonNull AppCompatTextView sixthText, @NonNull AppCompatTextView seventhText,
      @NonNull SuperEllipseImageView superEllipseImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.firstContainer = firstContainer;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.thirdContainer = thirdContainer;
    this.thirdImage = thirdImage;
    this.fourthContainer = fourthContainer;
    this.fourthText = fourthText;
    this.fifthContainer = fifthContainer;
    this.fifthText = fifthText;
    this.sixthContainer = sixthContainer;
    this.sixthImage = sixthImage;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.superEllipseImage = superEllipseImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while parent still shapes layout params;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.fragmentDialogCreateActivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogCreateActivityBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup, so at a break it holds exactly the ID that failed.
    int id;
    missingId: {
      // For example, if firstImage and firstText are found but firstContainer is not, the block is
      // left with id equal to ViewIds.firstContainer, and none of the later fourteen views is
      // looked up.
      id = ViewIds.firstImage;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.firstText;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.firstContainer;
      ConstraintLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.secondText;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.thirdText;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Within a number the lookups need not follow a fixed pattern (thirdText before
      // thirdContainer before thirdImage); order only matters for which ID is reported when
      // several are missing.
      id = ViewIds.thirdContainer;
      ConstraintLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = ViewIds.thirdImage;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ViewIds.fourthContainer;
      ConstraintLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = ViewIds.fourthText;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ViewIds.fifthContainer;
      ConstraintLayout fifthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fifthContainer == null) {
        break missingId;
      }

      id = ViewIds.fifthText;
      AppCompatTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // The sixth entry is the one other than the first and third with container, image and text
      // all bound.
      id = ViewIds.sixthContainer;
      ConstraintLayout sixthContainer = ViewBindings.findChildViewById(rootView, id);
      if (sixthContainer == null) {
        break missingId;
      }

      id = ViewIds.sixthImage;
      AppCompatImageView sixthImage = ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = ViewIds.sixthText;
      AppCompatTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ViewIds.seventhText;
      AppCompatTextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // This is the last lookup, so passing this check means all seventeen views were found.
      id = ViewIds.superEllipseImage;
      SuperEllipseImageView superEllipseImage = ViewBindings.findChildViewById(rootView, id);
      if (superEllipseImage == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a LinearLayout gives
      // ClassCastException rather than the missing-view error.
      return new FragmentDialogCreateActivityBinding((LinearLayout) rootView, firstImage, firstText,
          firstContainer, secondImage, secondText, thirdText, thirdContainer, thirdImage,
          fourthContainer, fourthText, fifthContainer, fifthText, sixthContainer, sixthImage,
          sixthText, seventhText, superEllipseImage);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
