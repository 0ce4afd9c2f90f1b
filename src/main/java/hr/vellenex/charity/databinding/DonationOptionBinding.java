/*
 * Gives typed access to the one text view of the donation_option layout. inflate inflates the
 * layout, optionally adds it to the parent, and passes the root to bind. bind throws a
 * NullPointerException naming secondaryText if that view is absent.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.client.R;

/**
 * Typed handles to the donation option included in the small-change screen.
 */
public final class DonationOptionBinding implements ViewBinding {
    /**
     * Must be a ConstraintLayout, because bind casts the root view to that type.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView secondaryView;

    private DonationOptionBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView secondaryView) {
        this.rootLayout = rootLayout;
        this.secondaryView = secondaryView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DonationOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // With a non-null parent the inflater still builds layout params from it. Attaching
        // happens only in the step below.
        View root = inflater.inflate(R.layout.donation_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DonationOptionBinding bind(@NonNull View rootView) {
        int id = R.id.secondaryText;
        TextView secondaryView = ViewBindings.findChildViewById(rootView, id);
        if (secondaryView == null) {
            // The name is resolved only on failure, to build the message. The lookup itself uses
            // just the numeric id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new DonationOptionBinding((ConstraintLayout) rootView, secondaryView);
    }
}
