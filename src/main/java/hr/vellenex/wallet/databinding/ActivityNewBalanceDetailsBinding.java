/*
 * Binds the new balance details activity layout: a ScrollView root over two ComposeViews, a
 * design-system button, an ActionButton, two guidelines, two dividers and a set of
 * AppCompatTextViews. inflate builds the tree from LayoutIds.activityNewBalanceDetails and
 * delegates to bind, which resolves twenty children in a fixed order. Eighteen go through the
 * constructor into final fields; the last two go into mutable fields that bind sets after
 * construction, before it returns. A missing child aborts the whole bind with an exception naming
 * that id.
 */
package hr.vellenex.wallet.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

import hr.vellenex.widget.view.actionbutton.ActionButton;

public final class ActivityNewBalanceDetailsBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to it; a layout with another root type fails
   * at that cast.
   */
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final ComposeView composeBottom;

  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final DSButtonView dsButton;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatTextView referenceText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final AppCompatTextView balanceText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView feeText;

  @NonNull
  public final AppCompatTextView noteText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView totalText;

  /** The meal-voucher balance explanation's buttons: where to spend the vouchers, and the one that closes it. */
  @NonNull
  public View ouradviceSpendCta;

  /**
   * Like ouradviceSpendCta, it is neither final nor set by the constructor; bind assigns it right
   * after construction, so any binding bind returns has it set. It is typed as plain View, so
   * callers must cast to use anything more specific.
   */
  @NonNull
  public View bottomButton;

  /**
   * Takes nineteen views in lookup order; ouradviceSpendCta and bottomButton are not parameters,
   * so they are null until bind assigns them.
   */
  private ActivityNewBalanceDetailsBinding(@NonNull ScrollView rootScrollView,
      @NonNull DSButtonView dsButton, @NonNull ComposeView composeTop,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ComposeView composeBottom, @NonNull AppCompatTextView amountText,
      @NonNull AppCompatTextView dateText, @NonNull AppCompatTextView statusText,
      @NonNull View divider, @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull AppCompatTextView feeText, @NonNull AppCompatTextView totalText,
      @NonNull AppCompatTextView referenceText, @NonNull ActionButton actionButton,
      @NonNull AppCompatTextView noteText, @NonNull AppCompatTextView balanceText,
      @NonNull View bottomDivider) {
    this.rootScrollView = rootScrollView;
    this.dsButton = dsButton;
    this.composeTop = composeTop;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.composeBottom = composeBottom;
    this.amountText = amountText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.divider = divider;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.feeText = feeText;
    this.totalText = totalText;
    this.referenceText = referenceText;
    this.actionButton = actionButton;
    this.noteText = noteText;
    this.balanceText = balanceText;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static ActivityNewBalanceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewBalanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater derive layout params; attaching happens below only on request,
    // and then parent must not be null.
    View root = inflater.inflate(LayoutIds.activityNewBalanceDetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewBalanceDetailsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first null; if feeText and noteText were both absent, id would still
      // hold feeText's id when the block is left, so only feeText would be reported.
      id = ViewIds.dsButton;
      DSButtonView dsButton = ViewBindings.findChildViewById(rootView, id);
      if (dsButton == null) {
        break missingId;
      }

      id = ViewIds.composeTop;
      ComposeView composeTop = ViewBindings.findChildViewById(rootView, id);
      if (composeTop == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.composeBottom;
      ComposeView composeBottom = ViewBindings.findChildViewById(rootView, id);
      if (composeBottom == null) {
        break missingId;
      }

      id = ViewIds.amountText;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ViewIds.dateText;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ViewIds.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ViewIds.feeText;
      AppCompatTextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = ViewIds.totalText;
      AppCompatTextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = ViewIds.referenceText;
      AppCompatTextView referenceText = ViewBindings.findChildViewById(rootView, id);
      if (referenceText == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.noteText;
      AppCompatTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.balanceText;
      AppCompatTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = ViewIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // These two are still required: a null here aborts the bind like any other lookup, even
      // though they are stored outside the constructor.
      id = ViewIds.ouradviceSpendCta;
      View ouradviceSpendCta = ViewBindings.findChildViewById(rootView, id);
      if (ouradviceSpendCta == null) {
        break missingId;
      }

      id = ViewIds.bottomButton;
      View bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      // Receives every view looked up except the last two.
      ActivityNewBalanceDetailsBinding binding = new ActivityNewBalanceDetailsBinding((ScrollView) rootView, dsButton, composeTop,
          titleText, subtitleText, composeBottom, amountText, dateText, statusText, divider,
          startGuideline, endGuideline, feeText, totalText, referenceText, actionButton, noteText,
          balanceText, bottomDivider);
      // Assigned before the return, so no caller of bind sees these fields still null.
      binding.ouradviceSpendCta = ouradviceSpendCta;
      binding.bottomButton = bottomButton;
      return binding;
    }
    // Reached only through a break; id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
