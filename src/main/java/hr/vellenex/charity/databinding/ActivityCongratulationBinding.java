/*
 * Wraps the congratulation layout so callers reach its button, two text views and icon through
 * typed fields instead of repeated lookups. inflate builds the view tree and hands it to bind.
 * bind finds each required child by ID, throws on the first one absent, and passes the views to
 * the private constructor. The root is cast to ConstraintLayout and kept both as getRoot's value
 * and as contentLayout.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

import app.donations.LayoutIds;
import app.donations.ViewIds;

public final class ActivityCongratulationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DSButtonView button;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Not found by ID: bind stores the root view here, so this is the same instance getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    private ActivityCongratulationBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull DSButtonView button,
            @NonNull TextView titleText,
            @NonNull TextView messageText,
            @NonNull AppCompatImageView iconImage,
            @NonNull ConstraintLayout contentLayout
    ) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.titleText = titleText;
        this.messageText = messageText;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Lookups run in a fixed order and the first missing ID throws, so if both title and message
     * are absent the message names only the title. A view found under an ID but of the wrong class
     * fails with ClassCastException when it is assigned to its typed local.
     */
    @NonNull
    public static ActivityCongratulationBinding bind(@NonNull View rootView) {
        final int buttonId = ViewIds.button;
        final DSButtonView button = ViewBindings.findChildViewById(rootView, buttonId);
        if (button == null) {
            // getResourceName gives the readable package:type/entry form of the ID, which is
            // appended to the fixed prefix of the message.
            final String missingId = rootView.getResources().getResourceName(buttonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int titleTextId = ViewIds.congratulation_title;
        final TextView titleText = ViewBindings.findChildViewById(rootView, titleTextId);
        if (titleText == null) {
            final String missingId = rootView.getResources().getResourceName(titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int messageTextId = ViewIds.congratulation_message;
        final TextView messageText = ViewBindings.findChildViewById(rootView, messageTextId);
        if (messageText == null) {
            final String missingId = rootView.getResources().getResourceName(messageTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int iconImageId = ViewIds.congratulation_image;
        final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, iconImageId);
        if (iconImage == null) {
            final String missingId = rootView.getResources().getResourceName(iconImageId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView must itself be a ConstraintLayout, or this cast throws after every lookup has
        // passed.
        return new ActivityCongratulationBinding((ConstraintLayout) rootView, button, titleText, messageText, iconImage, (ConstraintLayout) rootView);
    }

    @NonNull
    public static ActivityCongratulationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCongratulationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToRoot) {
        // parent is passed only so the inflater can build fitting layout parameters. Attaching by
        // hand below keeps the returned view as the layout's own root, which bind expects.
        View root = inflater.inflate(LayoutIds.activity_congratulation, parent, false);
        if (attachToRoot) {
            // Reached only when attachToRoot is true, and it dereferences parent, so such callers
            // must pass a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
