/*
 * Wraps the gathering-created layout, a LinearLayout with an add-to-calendar button and a continue
 * button. inflate builds the tree from R.layout.fragment_gathering_created and hands the root to
 * bind, which reads both buttons by id.
 */
package hr.vellenex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Binding of the gathering-created screen: add to calendar, and continue to the gathering.
 */
public final class FragmentGatheringCreatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addToCalendarButton;

  @NonNull
  public final Button continueButton;

  private FragmentGatheringCreatedBinding(@NonNull LinearLayout rootView, @NonNull Button addToCalendarButton,
      @NonNull Button continueButton) {
    this.rootView = rootView;
    this.addToCalendarButton = addToCalendarButton;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGatheringCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned root is the layout's own view and not parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_gathering_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGatheringCreatedBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout, or a child that is not a Button, makes the cast throw
    // ClassCastException.
    return new FragmentGatheringCreatedBinding((LinearLayout) rootView,
        (Button) rootView.findViewById(R.id.addToCalendarButton),
        (Button) rootView.findViewById(R.id.continueButton));
  }
}
