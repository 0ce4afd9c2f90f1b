/*
 * Binds the old_login_activity layout, whose root is a ConstraintLayout, to typed final fields.
 * inflate creates the layout and passes its root to bind. bind checks fifteen child ids in a fixed
 * order and treats the root itself as contentLayout. It builds the binding only when every lookup
 * succeeds; otherwise it throws, naming the first id that was not found. getRoot and contentLayout
 * both give the root view.
 */
package hr.vellenex.feature.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almetix.designsystem.interop.DSButtonView;

import login.R;

/**
 * The private constructor means every instance comes from bind, with all fields non-null.
 */
public final class OldLoginActivityBinding implements ViewBinding {
  /**
   * Same object as contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnLogin;

  /**
   * bind requires the view under R.id.buttonText to be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText buttonText;

  @NonNull
  public final TextView buttonTextView;

  @NonNull
  public final TextView buttonTitle;

  @NonNull
  public final View buttonView;

  @NonNull
  public final DSButtonView continueButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextInputLayout emailTextViewClosed;

  @NonNull
  public final TextView errorText;

  /**
   * Bound to R.id.viewTop, not to an id named frameLayout.
   */
  @NonNull
  public final View frameLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private OldLoginActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnLogin,
      @NonNull EditText buttonText, @NonNull TextView buttonTextView, @NonNull TextView buttonTitle,
      @NonNull View buttonView, @NonNull DSButtonView continueButton,
      @NonNull ConstraintLayout contentLayout, @NonNull TextInputEditText emailEditText,
      @NonNull TextView emailTextView, @NonNull TextInputLayout emailTextViewClosed,
      @NonNull TextView errorText, @NonNull View frameLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView subTitleText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnLogin = btnLogin;
    this.buttonText = buttonText;
    this.buttonTextView = buttonTextView;
    this.buttonTitle = buttonTitle;
    this.buttonView = buttonView;
    this.continueButton = continueButton;
    this.contentLayout = contentLayout;
    this.emailEditText = emailEditText;
    this.emailTextView = emailTextView;
    this.emailTextViewClosed = emailTextViewClosed;
    this.errorText = errorText;
    this.frameLayout = frameLayout;
    this.progressBar = progressBar;
    this.subTitleText = subTitleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's root tag are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the root itself; parent, if given, supplies only the LayoutParams
    // here.
    View root = inflater.inflate(R.layout.old_login_activity, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if it throws, the root remains in parent.
    return bind(root);
  }

  @NonNull
  public static OldLoginActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each failed lookup exits this block with id set to that lookup's id. With appBarLayout,
    // btnLogin and buttonText present but buttonTextView missing, the block exits with
    // R.id.buttonTextView and that name goes into the message.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches below rootView and returns the declared type, so a view with
      // this id but of another class causes ClassCastException at this assignment.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.buttonText;
      EditText buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.buttonTextView;
      TextView buttonTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextView == null) {
        break missingId;
      }

      id = R.id.buttonTitle;
      TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.buttonView;
      View buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      DSButtonView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout throws
      // ClassCastException only after the first seven lookups pass.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.emailTextViewClosed;
      TextInputLayout emailTextViewClosed = ViewBindings.findChildViewById(rootView, id);
      if (emailTextViewClosed == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // frameLayout takes the view found under R.id.viewTop.
      id = R.id.viewTop;
      View frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subTitleText;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is the fifteenth and last lookup.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again; it is the same object already held by contentLayout.
      return new OldLoginActivityBinding((ConstraintLayout) rootView, appBarLayout, btnLogin,
          buttonText, buttonTextView, buttonTitle, buttonView, continueButton, contentLayout,
          emailEditText, emailTextView, emailTextViewClosed, errorText, frameLayout, progressBar,
          subTitleText, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
