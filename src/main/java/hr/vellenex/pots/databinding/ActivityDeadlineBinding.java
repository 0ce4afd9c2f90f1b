/*
 * Inflates the deadline layout and holds its LinearLayout root, the deadline row, its text and the
 * bottom button, each found once by id in bind. Both inflate overloads end in bind, and bind alone
 * can wrap a view inflated elsewhere.
 */
package hr.vellenex.pots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the pot deadline screen: the deadline row with its text, and the confirm button.
 */
public final class ActivityDeadlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deadlineLayout;

  @NonNull
  public final TextView deadlineTxt;

  @NonNull
  public final Button bottomButton;

  private ActivityDeadlineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout deadlineLayout,
      @NonNull TextView deadlineTxt, @NonNull Button bottomButton) {
    this.rootView = rootView;
    this.deadlineLayout = deadlineLayout;
    this.deadlineTxt = deadlineTxt;
    this.bottomButton = bottomButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added below only on request, so bind always gets the
    // layout's root; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_deadline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeadlineBinding bind(@NonNull View rootView) {
    // Each cast fails with ClassCastException if the layout's view under that id has another type.
    return new ActivityDeadlineBinding((LinearLayout) rootView,
        (LinearLayout) rootView.findViewById(R.id.deadlineLayout),
        (TextView) rootView.findViewById(R.id.deadlineTxt),
        (Button) rootView.findViewById(R.id.bottomButton));
  }
}
