/*
 * Binds a screen layout with a `CoordinatorLayout` root to typed references for its toolbar, three
 * text views, two step layouts and a continue button. Both `inflate` overloads inflate without
 * attaching, optionally add the root to a parent, then pass it to `bind`. `bind` finds all seven
 * children by id in a fixed order and builds the instance only if none is missing. Otherwise it
 * throws a `NullPointerException` that names the missing resource.
 */
package hr.vellenex.kyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.almetix.designsystem.interop.DSButtonView;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class ActivityOnboardingKycBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DSButtonView continueButton;

  @NonNull
  public final LinearLayoutCompat firstStepLayout;

  @NonNull
  public final LinearLayoutCompat secondStepLayout;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Three `TextView` and two `LinearLayoutCompat` parameters can be swapped without a compile
   * error, so the constructor call in `bind` must keep these positions. Each value is stored in
   * the field of the same name.
   */
  private ActivityOnboardingKycBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DSButtonView continueButton, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LinearLayoutCompat firstStepLayout,
      @NonNull LinearLayoutCompat secondStepLayout, @NonNull TextView stepText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.firstStepLayout = firstStepLayout;
    this.secondStepLayout = secondStepLayout;
    this.stepText = stepText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityOnboardingKycBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingKycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_onboarding_kyc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingKycBinding bind(@NonNull View rootView) {
    // `id` tracks the lookup in progress. A break out of the labeled block leaves it at the id
    // that returned null, which the code after the block reports.
    int id;
    missingId: {
      id = ViewIds.continue_button;
      DSButtonView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.first_step_layout;
      LinearLayoutCompat firstStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstStepLayout == null) {
        break missingId;
      }

      id = ViewIds.second_step_layout;
      LinearLayoutCompat secondStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondStepLayout == null) {
        break missingId;
      }

      id = ViewIds.step_text;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to `CoordinatorLayout` happens only after every child is found. A root of another
      // type therefore fails with `ClassCastException` rather than the missing-view error.
      return new ActivityOnboardingKycBinding((CoordinatorLayout) rootView, continueButton,
          titleText, subtitleText, firstStepLayout, secondStepLayout, stepText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
