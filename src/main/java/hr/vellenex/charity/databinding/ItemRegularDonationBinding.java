/*
 * Wraps the root of the item_regular_donation layout without binding any child view. inflate
 * inflates the layout, optionally adds it to the parent, and returns what bind gives back.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import hr.vellenex.client.R;

/**
 * Handle to one regular-donation row included in the charity details screen.
 */
public final class ItemRegularDonationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    private ItemRegularDonationBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemRegularDonationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Passing false here and calling addView below attaches the view once, while still taking
        // layout params from the parent.
        View root = inflater.inflate(R.layout.item_regular_donation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRegularDonationBinding bind(@NonNull View rootView) {
        // Makes no child lookups, so bind cannot fail on a missing view. It fails only with
        // ClassCastException when the root is not a ConstraintLayout.
        return new ItemRegularDonationBinding((ConstraintLayout) rootView);
    }
}
