/*
 * Holds typed references to the views of the reimbursement amount layout, including a nested
 * PaymentOptionBinding for one child. inflate builds the layout from
 * LayoutIds.activity_reimbursement_amount and hands the root to bind. bind checks each required
 * child by its ViewIds value in a fixed order and builds the binding only when all are present.
 * The first missing child ends bind with a NullPointerException that names its id. A failure
 * inside the nested binding is reported by that binding's own bind instead. getRoot and the public
 * container field return the same root object.
 */
package hr.vellenex.cashflow.databinding;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.almetix.designsystem.interop.DSButtonView;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

/**
 * This class implements {@link ViewBinding} to provide a
 * standard interface for getting the root view of this layout XML file,
 * as well as a number of specific views based on ids specified in the
 * layout XML file.
 */
public final class ActivityReimbursementAmountBinding implements ViewBinding {
    /**
     * Same object as container; contentLayout, by contrast, is a separate child found by id.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView amountLabel;
    @NonNull
    public final LinearLayoutCompat optionsLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final DSButtonView submitButton;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final SuperEllipseImageView leftAvatar;
    @NonNull
    public final SuperEllipseImageView rightAvatar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final AppCompatImageView closeIcon;
    /**
     * Wraps the payment option child in its own binding, so its inner views are reached through
     * this field's members rather than directly.
     */
    @NonNull
    public final PaymentOptionBinding paymentOption;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView helperText;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Called only from bind, once every lookup and the nested bind have succeeded.
     */
    private ActivityReimbursementAmountBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView amountLabel, @NonNull LinearLayoutCompat optionsLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull DSButtonView submitButton,
            @NonNull ConstraintLayout container, @NonNull SuperEllipseImageView leftAvatar,
            @NonNull SuperEllipseImageView rightAvatar, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull AppCompatImageView closeIcon,
            @NonNull PaymentOptionBinding paymentOption, @NonNull TextView footerText,
            @NonNull TextView helperText, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.amountLabel = amountLabel;
        this.optionsLayout = optionsLayout;
        this.contentLayout = contentLayout;
        this.submitButton = submitButton;
        this.container = container;
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeIcon = closeIcon;
        this.paymentOption = paymentOption;
        this.footerText = footerText;
        this.helperText = helperText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReimbursementAmountBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReimbursementAmountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's root for bind; attaching
        // is done by hand afterwards when requested.
        View root = inflater.inflate(LayoutIds.activity_reimbursement_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReimbursementAmountBinding bind(@NonNull View rootView) {
        // Tracks the id being checked so the throw below can name it.
        int id;
        missingId: {
            id = ViewIds.amount_label;
            // If amount_label is missing, it is the id reported, whatever else is also missing.
            TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
            if (amountLabel == null) {
                break missingId;
            }

            id = ViewIds.options_layout;
            LinearLayoutCompat optionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = ViewIds.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.submit_button;
            DSButtonView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The root doubles as container with no lookup; a root that is not a ConstraintLayout
            // fails here with ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ViewIds.left_avatar;
            SuperEllipseImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
            if (leftAvatar == null) {
                break missingId;
            }

            id = ViewIds.right_avatar;
            SuperEllipseImageView rightAvatar = ViewBindings.findChildViewById(rootView, id);
            if (rightAvatar == null) {
                break missingId;
            }

            id = ViewIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.close_icon;
            AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = ViewIds.payment_option;
            // Found as a plain View, since only its presence is checked here; its inner structure
            // is left to the nested binding.
            View paymentOption = ViewBindings.findChildViewById(rootView, id);
            if (paymentOption == null) {
                break missingId;
            }
            // PaymentOptionBinding.bind runs four more lookups below this view. If one fails, it
            // throws its own NullPointerException, which passes straight out of this method naming
            // the inner id, such as icon_view, rather than payment_option.
            PaymentOptionBinding binding_paymentOption = PaymentOptionBinding.bind(paymentOption);

            id = ViewIds.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.helper_text;
            TextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups and the nested bind have succeeded.
            return new ActivityReimbursementAmountBinding((ConstraintLayout) rootView, amountLabel,
                    optionsLayout, contentLayout, submitButton, container, leftAvatar, rightAvatar,
                    titleText, subtitleText, closeIcon, binding_paymentOption, footerText,
                    helperText, toolbar);
        }
        // Uses the id of the failed lookup. For example, a missing toolbar is reported only after
        // the twelve earlier checks have passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
