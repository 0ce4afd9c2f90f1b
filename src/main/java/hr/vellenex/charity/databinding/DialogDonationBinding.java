/*
 * Wraps the donation dialog layout: a ConstraintLayout root with a title, a subtitle and a
 * description text. bind finds the three children by ID in that order and throws
 * NullPointerException naming the first absent one. inflate builds the tree, optionally attaches
 * it, then calls bind.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

public final class DialogDonationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Declared as AppCompatTextView, narrower than the two TextView fields, so the subtitle in the
     * layout must be that class or a subclass.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final TextView descriptionText;

    private DialogDonationBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull TextView descriptionText
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The IDs are searched for among rootView's descendants. The root is cast to ConstraintLayout
     * only after all three lookups succeed, so a wrong root type surfaces last.
     */
    @NonNull
    public static DialogDonationBinding bind(@NonNull View rootView) {
        final int titleTextId = ViewIds.donation_title;
        final TextView titleText = ViewBindings.findChildViewById(rootView, titleTextId);
        if (titleText == null) {
            // The message is the fixed prefix followed by the ID's package:type/entry name from
            // getResourceName.
            final String missingId = rootView.getResources().getResourceName(titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int subtitleTextId = ViewIds.donation_subtitle;
        final AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, subtitleTextId);
        if (subtitleText == null) {
            final String missingId = rootView.getResources().getResourceName(subtitleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int descriptionTextId = ViewIds.donation_description;
        final TextView descriptionText = ViewBindings.findChildViewById(rootView, descriptionTextId);
        if (descriptionText == null) {
            final String missingId = rootView.getResources().getResourceName(descriptionTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new DialogDonationBinding((ConstraintLayout) rootView, titleText, subtitleText, descriptionText);
    }

    @NonNull
    public static DialogDonationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDonationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToRoot) {
        // The inflater never attaches, so root is always the layout's own ConstraintLayout, which
        // bind casts.
        View root = inflater.inflate(LayoutIds.dialog_donation, parent, false);
        if (attachToRoot) {
            // Runs only when attachToRoot is true and needs parent to be non-null.
            parent.addView(root);
        }
        return bind(root);
    }
}
