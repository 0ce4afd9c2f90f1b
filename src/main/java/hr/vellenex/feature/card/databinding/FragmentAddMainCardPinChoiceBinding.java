/*
 * Binds the views of the PIN-choice layout into one typed object, so callers reach the PIN entry
 * field and its title without doing their own lookups. Either inflate overload builds the layout
 * and hands its root to bind. Bind finds each required child by ID and builds the binding, or
 * throws an exception naming the first view that is absent.
 */
package hr.vellenex.feature.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;
import hr.vellenex.widget.view.pin.PinCodeEditText;

public final class FragmentAddMainCardPinChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final PinCodeEditText pinCodeInput;

  @NonNull
  public final TextView pinTitle;

  private FragmentAddMainCardPinChoiceBinding(@NonNull LinearLayout rootLayout,
      @NonNull PinCodeEditText pinCodeInput, @NonNull TextView pinTitle) {
    this.rootLayout = rootLayout;
    this.pinCodeInput = pinCodeInput;
    this.pinTitle = pinTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAddMainCardPinChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and asks for no attaching, so the returned root has no parent and no layout
    // params derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddMainCardPinChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so layout params come from the
    // parent while attaching stays under the flag below. When attachToParent is true, the parent
    // must not be null.
    View root = inflater.inflate(LayoutIds.pinChoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddMainCardPinChoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.pinCodeInput;
      PinCodeEditText pinCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeInput == null) {
        break missingId;
      }

      id = ViewIds.pinTitle;
      TextView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      return new FragmentAddMainCardPinChoiceBinding((LinearLayout) rootView, pinCodeInput,
          pinTitle);
    }
    // Here id still holds the ID of the view whose lookup returned null. For example, if the PIN
    // field is found but the title is not, the message names the title's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
