/*
 * Binds an activity layout whose root is a FrameLayout holding one required FragmentContainerView.
 * inflate builds the view tree and passes it to bind. bind finds the container by ID beneath the
 * root and then either wraps both in a new binding or throws NullPointerException naming the
 * missing ID.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

public final class ActivityCharityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private ActivityCharityBinding(
        @NonNull FrameLayout rootLayout,
        @NonNull FragmentContainerView fragmentContainer
    ) {
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityCharityBinding bind(@NonNull View view) {
        int fragmentContainerId = ViewIds.fragmentContainer;
        FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, fragmentContainerId);
        // A root that is not a FrameLayout passes this check and then fails at the cast with
        // ClassCastException.
        if (fragmentContainer != null) {
            return new ActivityCharityBinding((FrameLayout) view, fragmentContainer);
        }
        // getResourceName turns the numeric ID back into its package:type/name form so the message
        // shows which view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(fragmentContainerId)));
    }

    @NonNull
    public static ActivityCharityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCharityBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attachToRoot false returns the inflated root itself with layout params
        // taken from parent, which is the view bind needs. A true attachToParent requires a
        // non-null parent.
        View view = inflater.inflate(LayoutIds.activityCharity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after attaching, so if the container is missing, the inflated tree has already
        // been added to parent when the exception is thrown.
        return bind(view);
    }
}
