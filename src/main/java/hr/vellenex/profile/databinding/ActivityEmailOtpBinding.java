/*
 * Binds the views of an email one-time-code screen so callers reach them as typed fields instead
 * of repeated lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up each required child by id in a fixed order and stops at the first one absent,
 * reporting it by resource name. The root ConstraintLayout doubles as formLayout, so both
 * references point at the same view. Instances come only from bind, since the constructor is
 * private.
 */
package hr.vellenex.profile.databinding;

import app.profile.feature.ProfileLayoutIds;
import app.donations.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.almetix.designsystem.interop.DSButtonView;

public final class ActivityEmailOtpBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final DSButtonView continueButton;

  /**
   * Holds the same object as rootLayout: bind assigns the cast root view here rather than
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final EditText otpInput;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView timerText;

  private ActivityEmailOtpBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull DSButtonView continueButton, @NonNull ConstraintLayout formLayout,
      @NonNull TextView descriptionText, @NonNull EditText otpInput, @NonNull TextView resendText,
      @NonNull MaterialButton submitButton, @NonNull View divider, @NonNull TextView errorText,
      @NonNull TextView timerText) {
    this.rootLayout = rootLayout;
    this.continueButton = continueButton;
    this.formLayout = formLayout;
    this.descriptionText = descriptionText;
    this.otpInput = otpInput;
    this.resendText = resendText;
    this.submitButton = submitButton;
    this.divider = divider;
    this.errorText = errorText;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityEmailOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root takes no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent only supplies
    // layout params and inflate returns the layout's own root, which bind needs; attaching is done
    // separately below.
    View root = inflater.inflate(ProfileLayoutIds.a, parent, false);
    // attachToParent true requires a non-null parent or addView fails; the one-argument overload
    // always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailOtpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so after a break it names exactly the view that failed; if
    // otpInput is missing, id still holds ViewIds.e and the later lookups never run.
    missingId: {
      id = ViewIds.b;
      DSButtonView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // No lookup is made here: the root itself is the form layout, and the cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout formLayout = (ConstraintLayout) rootView;

      id = ViewIds.c;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.e;
      EditText otpInput = ViewBindings.findChildViewById(rootView, id);
      if (otpInput == null) {
        break missingId;
      }

      id = ViewIds.f;
      TextView resendText = ViewBindings.findChildViewById(rootView, id);
      if (resendText == null) {
        break missingId;
      }

      id = ViewIds.g;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.h;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.i;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = ViewIds.m;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root is cast again for the private root
      // field.
      return new ActivityEmailOtpBinding((ConstraintLayout) rootView, continueButton, formLayout,
          descriptionText, otpInput, resendText, submitButton, divider, errorText, timerText);
    }
    // getResourceName turns the numeric id into its readable resource name for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that lacks a required child as a NullPointerException instead of returning
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
