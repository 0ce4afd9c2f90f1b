/*
 * Wraps an activity layout whose root is a ConstraintLayout and exposes its image view and
 * fragment container as typed, non-null fields. Both inflate overloads end in bind, which looks up
 * each child by ID beneath the root. bind throws on the first child it cannot find, so a binding
 * object exists only when both required views are present.
 */
package hr.vellenex.cgps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class ActivityCgpsBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it typed as ConstraintLayout rather
     * than as a plain View.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final SuperEllipseImageView image;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private ActivityCgpsBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull SuperEllipseImageView image,
        @NonNull FragmentContainerView fragmentContainer
    ) {
        this.rootLayout = rootLayout;
        this.image = image;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityCgpsBinding bind(@NonNull View view) {
        // The image is checked before the container, so when both are missing the exception names
        // the image ID and the container is never looked up.
        int imageId = ViewIds.image;
        SuperEllipseImageView image = ViewBindings.findChildViewById(view, imageId);
        if (image != null) {
            int fragmentContainerId = ViewIds.fragmentContainer;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, fragmentContainerId);
            if (fragmentContainer != null) {
                // The cast comes only after both lookups succeed, so a root of any other type
                // fails here with ClassCastException instead of NullPointerException.
                return new ActivityCgpsBinding((ConstraintLayout) view, image, fragmentContainer);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(fragmentContainerId)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(imageId)));
    }

    @NonNull
    public static ActivityCgpsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCgpsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed only so the root gets layout params from it; attaching is left to
        // the explicit addView below, so inflate returns the layout's own root.
        View view = inflater.inflate(LayoutIds.activityCgps, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
