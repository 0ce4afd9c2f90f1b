/*
 * Binds the important-alert card layout, whose root is a CardView, to typed fields for its five
 * text labels and two frames. Callers either inflate the layout, optionally adding it to a parent,
 * or pass an existing view to bind. Both paths end in bind, which looks up the seven children by
 * ID in a fixed order and returns a binding only when all are present; otherwise it throws with
 * the resource name of the first missing ID.
 */
package hr.vellenex.widget.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertImportantMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView labelTop;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final TextView labelMiddle;

  @NonNull
  public final TextView labelBottom;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final TextView labelExtra;

  @NonNull
  public final TextView labelLast;

  private AlertImportantMessageBinding(@NonNull CardView rootView, @NonNull TextView labelTop,
      @NonNull FrameLayout frameTop, @NonNull TextView labelMiddle, @NonNull TextView labelBottom,
      @NonNull FrameLayout frameBottom, @NonNull TextView labelExtra,
      @NonNull TextView labelLast) {
    this.rootView = rootView;
    this.labelTop = labelTop;
    this.frameTop = frameTop;
    this.labelMiddle = labelMiddle;
    this.labelBottom = labelBottom;
    this.frameBottom = frameBottom;
    this.labelExtra = labelExtra;
    this.labelLast = labelLast;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertImportantMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertImportantMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params apply to the root without adding
    // it; adding happens only in the branch below.
    View root = inflater.inflate(LayoutIds.alertImportantMessage, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertImportantMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    // id tracks the lookup in progress, so a break leaves it on the first missing view; if
    // labelMiddle is absent, id is ViewIds.alertLabelMiddle and the later four are not searched.
    missingId: {
      id = ViewIds.alertLabelTop;
      TextView labelTop = ViewBindings.findChildViewById(rootView, id);
      if (labelTop == null) {
        break missingId;
      }

      id = ViewIds.alertFrameTop;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = ViewIds.alertLabelMiddle;
      TextView labelMiddle = ViewBindings.findChildViewById(rootView, id);
      if (labelMiddle == null) {
        break missingId;
      }

      id = ViewIds.alertLabelBottom;
      TextView labelBottom = ViewBindings.findChildViewById(rootView, id);
      if (labelBottom == null) {
        break missingId;
      }

      id = ViewIds.alertFrameBottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = ViewIds.alertLabelExtra;
      TextView labelExtra = ViewBindings.findChildViewById(rootView, id);
      if (labelExtra == null) {
        break missingId;
      }

      id = ViewIds.alertLabelLast;
      TextView labelLast = ViewBindings.findChildViewById(rootView, id);
      if (labelLast == null) {
        break missingId;
      }

      // The cast requires rootView to be a CardView; any other root throws ClassCastException even
      // when all seven children were found.
      return new AlertImportantMessageBinding((CardView) rootView, labelTop, frameTop, labelMiddle,
          labelBottom, frameBottom, labelExtra, labelLast);
    }
    // Reached only through a break; turns the ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
