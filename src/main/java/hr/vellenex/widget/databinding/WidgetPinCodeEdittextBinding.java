/*
 * Binds the PIN code input layout, an EditText and a container LinearLayout, which is inflated
 * directly into a caller-supplied parent. inflate attaches the layout's children to that parent
 * and hands the parent to bind, so getRoot returns the parent. bind finds the input and then the
 * container by ID and throws naming the first missing one.
 */
package hr.vellenex.widget.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetPinCodeEdittextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout container;

  private WidgetPinCodeEdittextBinding(@NonNull View rootView, @NonNull EditText input,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.input = input;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinCodeEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent serves as both the attach target and bind's root, so null is rejected here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.widgetPinCodeEdittext, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetPinCodeEdittextBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    // A break leaves id on the lookup that failed; if the input is absent, id is ViewIds.pinInput
    // and the container is not searched.
    missingId: {
      id = ViewIds.pinInput;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.digitContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new WidgetPinCodeEdittextBinding(rootView, input, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
