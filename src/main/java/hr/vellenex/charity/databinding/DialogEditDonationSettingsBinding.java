/*
 * Wraps the donation settings dialog layout, whose root is a LinearLayoutCompat rather than the
 * ConstraintLayout used by the other bindings. It exposes three option rows, three icons and a
 * hint text. bind resolves the seven children by ID, fails on the first absent one, and casts the
 * root for getRoot. inflate creates the tree from the dialog_edit_donation_settings layout and
 * delegates to bind.
 */
package hr.vellenex.charity.databinding;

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

import app.donations.LayoutIds;
import app.donations.ViewIds;

public final class DialogEditDonationSettingsBinding implements ViewBinding {
    /**
     * Typed LinearLayoutCompat, so getRoot narrows the ViewBinding return type to it and callers
     * need no cast.
     */
    @NonNull
    private final LinearLayoutCompat rootLayout;

    /**
     * Each option row and each icon is its own lookup; this class ties no icon to a row, so any
     * pairing is made by whoever uses the fields.
     */
    @NonNull
    public final ConstraintLayout firstOptionLayout;

    @NonNull
    public final ConstraintLayout secondOptionLayout;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final AppCompatImageView thirdIcon;

    @NonNull
    public final ConstraintLayout thirdOptionLayout;

    @NonNull
    public final TextView hintText;

    /**
     * Parameter order mixes rows and icons: first row, second row, the three icons, then the third
     * row. bind's call must follow this order exactly, since a swap between same-typed arguments
     * would still compile.
     */
    private DialogEditDonationSettingsBinding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull ConstraintLayout firstOptionLayout,
            @NonNull ConstraintLayout secondOptionLayout,
            @NonNull AppCompatImageView firstIcon,
            @NonNull AppCompatImageView secondIcon,
            @NonNull AppCompatImageView thirdIcon,
            @NonNull ConstraintLayout thirdOptionLayout,
            @NonNull TextView hintText
    ) {
        this.rootLayout = rootLayout;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.thirdOptionLayout = thirdOptionLayout;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    /**
     * Lookups run first option, second option, the three icons, third option, then the hint, so
     * when several IDs are missing the message names only the earliest in this order. Any view
     * found under an ID but of another class fails with ClassCastException on assignment.
     */
    @NonNull
    public static DialogEditDonationSettingsBinding bind(@NonNull View rootView) {
        final int firstOptionLayoutId = ViewIds.first_option_layout;
        final ConstraintLayout firstOptionLayout = ViewBindings.findChildViewById(rootView, firstOptionLayoutId);
        if (firstOptionLayout == null) {
            final String missingId = rootView.getResources().getResourceName(firstOptionLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondOptionLayoutId = ViewIds.second_option_layout;
        final ConstraintLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, secondOptionLayoutId);
        if (secondOptionLayout == null) {
            final String missingId = rootView.getResources().getResourceName(secondOptionLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int firstIconId = ViewIds.first_icon;
        final AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, firstIconId);
        if (firstIcon == null) {
            final String missingId = rootView.getResources().getResourceName(firstIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int secondIconId = ViewIds.second_icon;
        final AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, secondIconId);
        if (secondIcon == null) {
            final String missingId = rootView.getResources().getResourceName(secondIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int thirdIconId = ViewIds.third_icon;
        final AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, thirdIconId);
        if (thirdIcon == null) {
            final String missingId = rootView.getResources().getResourceName(thirdIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int thirdOptionLayoutId = ViewIds.third_option_layout;
        final ConstraintLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, thirdOptionLayoutId);
        if (thirdOptionLayout == null) {
            final String missingId = rootView.getResources().getResourceName(thirdOptionLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Looked up through settings_hint, not the hint_text ID used by the user form binding, so
        // the field name and the ID differ.
        final int hintTextId = ViewIds.settings_hint;
        final TextView hintText = ViewBindings.findChildViewById(rootView, hintTextId);
        if (hintText == null) {
            final String missingId = rootView.getResources().getResourceName(hintTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast happens only here, after all seven lookups, so a root that is not a
        // LinearLayoutCompat is reported last, as ClassCastException.
        return new DialogEditDonationSettingsBinding((LinearLayoutCompat) rootView, firstOptionLayout, secondOptionLayout, firstIcon, secondIcon, thirdIcon, thirdOptionLayout, hintText);
    }

    /**
     * No parent and no attachment, so the root gets no layout parameters from a container.
     */
    @NonNull
    public static DialogEditDonationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditDonationSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot false is always passed to the inflater, so the returned view is this
        // layout's LinearLayoutCompat, which bind casts; attachment happens in the branch below.
        View root = inflater.inflate(LayoutIds.dialog_edit_donation_settings, parent, false);
        if (attachToRoot) {
            // Needs a non-null parent whenever attachToRoot is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
