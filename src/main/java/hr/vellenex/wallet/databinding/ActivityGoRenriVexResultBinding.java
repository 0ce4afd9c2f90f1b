/*
 * Gives typed access to the button, image, title and subtitle of layout
 * activity_go_renri_vex_result, plus its root. The inflate overloads create the view from the
 * layout and pass it to bind. bind looks up the four children in a fixed order and either returns
 * a complete binding or throws, naming the first child it could not find.
 */
package hr.vellenex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

import app.donations.ViewIds;
import hr.vellenex.wallet.R;

/**
 * All four child views of layout activity_go_renri_vex_result are required; container and rootView refer to the same
 * object.
 */
public final class ActivityGoRenriVexResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DSButtonView actionButton;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final SuperEllipseImageView image;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    private ActivityGoRenriVexResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull DSButtonView actionButton, @NonNull ConstraintLayout container,
            @NonNull SuperEllipseImageView image, @NonNull TextView titleView,
            @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.container = container;
        this.image = image;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoRenriVexResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoRenriVexResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only supplies layout params. The view is attached by addView only when
        // attachToParent is true, which then requires a non-null parent.
        final View root = inflater.inflate(R.layout.activity_go_renri_vex_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoRenriVexResultBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run button, image, title, subtitle. If both the button and the title are
            // absent, id still holds ViewIds.d at the break, so the message names only the button.
            id = ViewIds.d;
            DSButtonView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The cast sits between lookups, so a root of the wrong type fails with
            // ClassCastException only after the button was found. A missing button ends in the
            // NullPointerException instead.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = ViewIds.w;
            SuperEllipseImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.B;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.C;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            return new ActivityGoRenriVexResultBinding((ConstraintLayout) rootView, actionButton,
                    container, image, titleView, subtitleView);
        }
        // This is reached only through a break, and getResourceName turns the numeric id into its
        // resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
