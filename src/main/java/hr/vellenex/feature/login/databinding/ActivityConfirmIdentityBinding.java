/*
 * Binds the views of the activity_confirm_identity layout to typed final fields, so callers reach
 * them without their own id lookups. Either inflate overload creates the layout and passes its
 * root to bind. bind looks up each required child by id in a fixed order, and it either builds the
 * binding through the private constructor or throws, naming the first id it could not find.
 * getRoot returns the RelativeLayout at the top of the layout, which is also stored in container.
 * Several fields are bound to ids whose names differ from the field names, so the id to edit in
 * the layout is the one bind uses.
 */
package hr.vellenex.feature.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almetix.designsystem.interop.DSButtonView;

import login.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once a binding exists.
 */
public final class ActivityConfirmIdentityBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; the same object as container.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility changes the views it references by id, not
   * views nested inside it.
   */
  @NonNull
  public final Group activateGroup;

  @NonNull
  public final DSButtonView button;

  @NonNull
  public final MaterialButton buttonDecline;

  @NonNull
  public final RelativeLayout container;

  /**
   * Bound to R.id.btnLogin, not to an id named after the field.
   */
  @NonNull
  public final MaterialButton declineButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final View frameLayout3;

  @NonNull
  public final TextView infoText;

  /**
   * Bound to R.id.continueButton.
   */
  @NonNull
  public final DSButtonView okButton;

  /**
   * A FrameLayout bound to R.id.progressLayout, not a ProgressBar widget.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final MotionLayout surnameGroup;

  /**
   * Bound to R.id.emailEditText.
   */
  @NonNull
  public final TextInputEditText surnameInput;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final Group textViewError;

  @NonNull
  public final TextInputLayout textViewValue;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View viewTop;

  @NonNull
  public final TextView welcomeText;

  @NonNull
  public final TextView welcomeTextTitle;

  private ActivityConfirmIdentityBinding(@NonNull RelativeLayout rootView,
      @NonNull Group activateGroup, @NonNull DSButtonView button,
      @NonNull MaterialButton buttonDecline, @NonNull RelativeLayout container,
      @NonNull MaterialButton declineButton, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailInputLayout, @NonNull TextView emailText,
      @NonNull View frameLayout3, @NonNull TextView infoText, @NonNull DSButtonView okButton,
      @NonNull FrameLayout progressBar, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull MotionLayout surnameGroup, @NonNull TextInputEditText surnameInput,
      @NonNull TextView textView5, @NonNull Group textViewError,
      @NonNull TextInputLayout textViewValue, @NonNull TextView titleText, @NonNull View viewTop,
      @NonNull TextView welcomeText, @NonNull TextView welcomeTextTitle) {
    this.rootView = rootView;
    this.activateGroup = activateGroup;
    this.button = button;
    this.buttonDecline = buttonDecline;
    this.container = container;
    this.declineButton = declineButton;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.emailText = emailText;
    this.frameLayout3 = frameLayout3;
    this.infoText = infoText;
    this.okButton = okButton;
    this.progressBar = progressBar;
    this.shimmerLayout = shimmerLayout;
    this.surnameGroup = surnameGroup;
    this.surnameInput = surnameInput;
    this.textView5 = textView5;
    this.textViewError = textViewError;
    this.textViewValue = textViewValue;
    this.titleText = titleText;
    this.viewTop = viewTop;
    this.welcomeText = welcomeText;
    this.welcomeTextTitle = welcomeTextTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's root tag are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the root view itself; a non-null parent is still used to
    // build the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_confirm_identity, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if it throws, the root stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmIdentityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each failed lookup breaks out of this block with id still holding that lookup's id, and
    // reaching the return means all lookups succeeded. For example, if activateGroup, button and
    // buttonDecline exist but btnLogin does not, the block exits with R.id.btnLogin and the
    // exception names it.
    missingId: {
      id = R.id.activateGroup;
      // findChildViewById searches below rootView and returns the declared type, so a view with
      // this id but of another class causes a ClassCastException at this assignment.
      Group activateGroup = ViewBindings.findChildViewById(rootView, id);
      if (activateGroup == null) {
        break missingId;
      }

      id = R.id.button;
      DSButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonDecline;
      MaterialButton buttonDecline = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecline == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a RelativeLayout throws
      // ClassCastException only after the first three lookups pass.
      RelativeLayout container = (RelativeLayout) rootView;

      // declineButton is bound to R.id.btnLogin.
      id = R.id.btnLogin;
      MaterialButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      View frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // okButton is bound to R.id.continueButton.
      id = R.id.continueButton;
      DSButtonView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // progressBar is bound to R.id.progressLayout and must be a FrameLayout or a subclass of it.
      id = R.id.progressLayout;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.surnameGroup;
      MotionLayout surnameGroup = ViewBindings.findChildViewById(rootView, id);
      if (surnameGroup == null) {
        break missingId;
      }

      // surnameInput is bound to R.id.emailEditText.
      id = R.id.emailEditText;
      TextInputEditText surnameInput = ViewBindings.findChildViewById(rootView, id);
      if (surnameInput == null) {
        break missingId;
      }

      // textView5 is bound to R.id.emailTextView.
      id = R.id.emailTextView;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textViewError;
      Group textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      // textViewValue is bound to R.id.emailTextViewClosed.
      id = R.id.emailTextViewClosed;
      TextInputLayout textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // titleText is bound to R.id.errorText.
      id = R.id.errorText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // welcomeTextTitle is bound to R.id.subTitleText; this is the last of twenty-one lookups.
      id = R.id.subTitleText;
      TextView welcomeTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextTitle == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already held by container.
      return new ActivityConfirmIdentityBinding((RelativeLayout) rootView, activateGroup, button,
          buttonDecline, container, declineButton, emailInput, emailInputLayout, emailText,
          frameLayout3, infoText, okButton, progressBar, shimmerLayout, surnameGroup, surnameInput,
          textView5, textViewError, textViewValue, titleText, viewTop, welcomeText,
          welcomeTextTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
