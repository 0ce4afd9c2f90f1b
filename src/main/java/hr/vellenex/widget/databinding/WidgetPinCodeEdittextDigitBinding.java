/*
 * Wraps the single-digit PIN cell layout, whose root TextView is also exposed as digit, so binding
 * is just a null check and a cast. inflate builds it, adds it to the parent only when asked and
 * passes the root to bind.
 */
package hr.vellenex.widget.databinding;

import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WidgetPinCodeEdittextDigitBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView digit;

  private WidgetPinCodeEdittextDigitBinding(@NonNull TextView rootView, @NonNull TextView digit) {
    this.rootView = rootView;
    this.digit = digit;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinCodeEdittextDigitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinCodeEdittextDigitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.widgetPinCodeEdittextDigit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinCodeEdittextDigitBinding bind(@NonNull View rootView) {
    // Without child lookups, null is the only failure case reported, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // digit and the root are one object; a root that is not a TextView throws ClassCastException.
    TextView digit = (TextView) rootView;

    return new WidgetPinCodeEdittextDigitBinding((TextView) rootView, digit);
  }
}
