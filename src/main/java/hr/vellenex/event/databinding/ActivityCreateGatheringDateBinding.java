/*
 * Wraps the gathering date layout, a ConstraintLayout with a toolbar, a date text, start and end
 * buttons, a spacer, an error text and a validate button. The one-argument inflate delegates to
 * the three-argument one, which inflates the layout and passes its root to bind; bind looks up
 * every child by id and keeps them for the screen.
 */
package hr.vellenex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the gathering date screen: its start and end buttons, the error line and the validate button.
 */
public final class ActivityCreateGatheringDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final Button fromButton;

  @NonNull
  public final Button toButton;

  /**
   * Kept as a plain View, so bind passes its lookup through without a cast.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button validateButton;

  private ActivityCreateGatheringDateBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView dateText, @NonNull Button fromButton, @NonNull Button toButton, @NonNull View spacer,
      @NonNull TextView errorTextView, @NonNull Button validateButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.dateText = dateText;
    this.fromButton = fromButton;
    this.toButton = toButton;
    this.spacer = spacer;
    this.errorTextView = errorTextView;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGatheringDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGatheringDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends its layout params here; the view is added by hand when attachToParent is
    // true, so a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_create_gathering_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGatheringDateBinding bind(@NonNull View rootView) {
    // Casts run in argument order; the first child whose view type differs from its cast stops
    // bind with ClassCastException.
    return new ActivityCreateGatheringDateBinding((ConstraintLayout) rootView,
        (Toolbar) rootView.findViewById(R.id.toolbar),
        (TextView) rootView.findViewById(R.id.dateText),
        (Button) rootView.findViewById(R.id.fromButton),
        (Button) rootView.findViewById(R.id.toButton),
        rootView.findViewById(R.id.spacer),
        (TextView) rootView.findViewById(R.id.errorTextView),
        (Button) rootView.findViewById(R.id.validateButton));
  }
}
