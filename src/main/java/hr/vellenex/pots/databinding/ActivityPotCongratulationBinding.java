/*
 * Inflates the pot congratulation layout and holds its LinearLayout root, the title and subtitle
 * text views and the bottom button, each found once by id in bind. Both inflate overloads end in
 * bind, which can also wrap a view inflated elsewhere.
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
 * Binding of the pot congratulation screen: title, subtitle and the bottom button.
 */
public final class ActivityPotCongratulationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView congratulationTxt;

  @NonNull
  public final TextView congratulationSubtitleTxt;

  @NonNull
  public final Button bottomButton;

  private ActivityPotCongratulationBinding(@NonNull LinearLayout rootView, @NonNull TextView congratulationTxt,
      @NonNull TextView congratulationSubtitleTxt, @NonNull Button bottomButton) {
    this.rootView = rootView;
    this.congratulationTxt = congratulationTxt;
    this.congratulationSubtitleTxt = congratulationSubtitleTxt;
    this.bottomButton = bottomButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPotCongratulationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPotCongratulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pot_congratulation, parent, false);
    // Attaching happens only here, after inflating unattached, so bind receives the layout's root
    // either way; a null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPotCongratulationBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout and each id must name a view of the cast type, or the cast
    // throws ClassCastException.
    return new ActivityPotCongratulationBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.congratulationTxt),
        (TextView) rootView.findViewById(R.id.congratulationSubtitleTxt),
        (Button) rootView.findViewById(R.id.bottomButton));
  }
}
