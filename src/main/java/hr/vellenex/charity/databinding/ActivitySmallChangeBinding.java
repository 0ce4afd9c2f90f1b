/*
 * Wraps the small-change screen layout: a button, a toolbar, four icons, an amount text and an
 * included donation option section. bind looks each child up by ID under the root in a fixed order
 * and throws NullPointerException naming the first one absent. It builds a nested
 * DonationOptionBinding from the view found for the included section. The root is cast once to
 * ConstraintLayout and used both as getRoot's value and as contentLayout. inflate only creates the
 * view tree and delegates to bind, so both entry points check the same set of views.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

import app.donations.LayoutIds;
import app.donations.ViewIds;

public final class ActivitySmallChangeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DSButtonView button;

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final AppCompatImageView editIcon;

    @NonNull
    public final AppCompatImageView shareIcon;

    /**
     * Same instance as the private root; bind never looks it up by ID.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Holds a binding object, not a view, built by DonationOptionBinding.bind from the view
     * carrying the donation_option ID.
     */
    @NonNull
    public final DonationOptionBinding donationOption;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final AppCompatImageView infoIcon;

    @NonNull
    public final Toolbar toolbar;

    private ActivitySmallChangeBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull DSButtonView button,
            @NonNull AppCompatImageView backIcon,
            @NonNull AppCompatImageView editIcon,
            @NonNull AppCompatImageView shareIcon,
            @NonNull ConstraintLayout contentLayout,
            @NonNull DonationOptionBinding donationOption,
            @NonNull TextView amountText,
            @NonNull AppCompatImageView infoIcon,
            @NonNull Toolbar toolbar
    ) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.backIcon = backIcon;
        this.editIcon = editIcon;
        this.shareIcon = shareIcon;
        this.contentLayout = contentLayout;
        this.donationOption = donationOption;
        this.amountText = amountText;
        this.infoIcon = infoIcon;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Each required ID is checked in turn and the first missing one ends the method, so IDs listed
     * after it go unchecked. For example, with button present and both back_icon and toolbar
     * absent, the exception names only back_icon.
     */
    @NonNull
    public static ActivitySmallChangeBinding bind(@NonNull View rootView) {
        final int buttonId = ViewIds.button;
        final DSButtonView button = ViewBindings.findChildViewById(rootView, buttonId);
        if (button == null) {
            final String missingId = rootView.getResources().getResourceName(buttonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int backIconId = ViewIds.back_icon;
        final AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, backIconId);
        if (backIcon == null) {
            final String missingId = rootView.getResources().getResourceName(backIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int editIconId = ViewIds.edit_icon;
        final AppCompatImageView editIcon = ViewBindings.findChildViewById(rootView, editIconId);
        if (editIcon == null) {
            final String missingId = rootView.getResources().getResourceName(editIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int shareIconId = ViewIds.share_icon;
        final AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, shareIconId);
        if (shareIcon == null) {
            final String missingId = rootView.getResources().getResourceName(shareIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Cast before the donation_option lookup, so a root of another type fails here with
        // ClassCastException even when the remaining views exist.
        final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        final int donationOptionId = ViewIds.donation_option;
        // Found as a plain View and handed on whole, so this class depends only on the ID, not on
        // the type of the included layout's root.
        final View donationOptionView = ViewBindings.findChildViewById(rootView, donationOptionId);
        if (donationOptionView == null) {
            final String missingId = rootView.getResources().getResourceName(donationOptionId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Runs after the null check above, so DonationOptionBinding.bind always receives a view
        // that exists under this root.
        final DonationOptionBinding donationOption = DonationOptionBinding.bind(donationOptionView);

        final int amountTextId = ViewIds.amount_text;
        final TextView amountText = ViewBindings.findChildViewById(rootView, amountTextId);
        if (amountText == null) {
            final String missingId = rootView.getResources().getResourceName(amountTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int infoIconId = ViewIds.info_icon;
        final AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, infoIconId);
        if (infoIcon == null) {
            final String missingId = rootView.getResources().getResourceName(infoIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int toolbarId = ViewIds.toolbar;
        final Toolbar toolbar = ViewBindings.findChildViewById(rootView, toolbarId);
        if (toolbar == null) {
            final String missingId = rootView.getResources().getResourceName(toolbarId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // contentLayout is passed twice: once as the root returned by getRoot and once as the
        // public contentLayout field.
        return new ActivitySmallChangeBinding(contentLayout, button, backIcon, editIcon, shareIcon, contentLayout, donationOption, amountText, infoIcon, toolbar);
    }

    @NonNull
    public static ActivitySmallChangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmallChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToRoot) {
        // Attaching is left to the branch below, so the view handed to bind is the layout's own
        // root even when parent is given.
        View root = inflater.inflate(LayoutIds.activity_small_change, parent, false);
        if (attachToRoot) {
            // Only reached with attachToRoot true, where parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }
}
