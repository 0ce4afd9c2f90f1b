/*
 * Binds a dialog layout with a `LinearLayoutCompat` root to its title, subtitle and footer text
 * views and a `FrameLayout` container. `inflate` creates the view tree detached, optionally adds
 * it to a parent, and passes it to `bind`. `bind` finds the four children by id and throws a
 * `NullPointerException` naming the first absent one.
 */
package hr.vellenex.pots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.ViewIds;
import app.donations.LayoutIds;

public final class DialogConfirmBeneficiaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout detailsContainer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The ids looked up in `bind` carry a `beneficiary_` prefix that the field names drop. Three
   * parameters are `TextView`, so their positions in `bind`'s constructor call must match this
   * list.
   */
  private DialogConfirmBeneficiaryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull FrameLayout detailsContainer, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.detailsContainer = detailsContainer;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_confirm_beneficiary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBeneficiaryBinding bind(@NonNull View rootView) {
    // `id` holds the id currently being looked up, so after a break it names the missing view for
    // the message below.
    int id;
    missingId: {
      id = ViewIds.beneficiary_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.beneficiary_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.beneficiary_details_container;
      FrameLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = ViewIds.beneficiary_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast then requires the root to be a
      // `LinearLayoutCompat`, or a `ClassCastException` is thrown.
      return new DialogConfirmBeneficiaryBinding((LinearLayoutCompat) rootView, titleText,
          subtitleText, detailsContainer, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
