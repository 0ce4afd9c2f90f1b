/*
 * Wraps an inflated activity_go_renri_vex_explanation layout so callers reach its root and its
 * action button through typed fields instead of repeated lookups. Either inflate overload turns
 * the layout resource into a view and hands it to bind, which checks for the button and builds the
 * instance. bind can also be called directly on a view inflated elsewhere.
 */
package hr.vellenex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

import app.donations.ViewIds;
import hr.vellenex.wallet.R;

/**
 * Binds the root and the one required button of layout activity_go_renri_vex_explanation; instances come only from inflate or
 * bind, so every field is non-null once built.
 */
public final class ActivityGoRenriVexExplanationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final DSButtonView actionButton;

    private ActivityGoRenriVexExplanationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull DSButtonView actionButton) {
        this.rootView = rootView;
        this.container = container;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoRenriVexExplanationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoRenriVexExplanationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from the
        // parent without adding the view. The view is added below only when asked, and then parent
        // must be non-null.
        final View root = inflater.inflate(R.layout.activity_go_renri_vex_explanation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoRenriVexExplanationBinding bind(@NonNull View rootView) {
        int id;
        // The label lets a failed lookup jump straight to the throw, with id still naming the view
        // that was missing.
        missingId: {
            // This cast throws ClassCastException if the root is not a ConstraintLayout, and
            // container is just the root under another name.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ViewIds.P;
            DSButtonView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new ActivityGoRenriVexExplanationBinding((ConstraintLayout) rootView,
                    container, actionButton);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
