/*
 * Gives typed access to the display-cards layout, whose whole content is one FragmentContainerView
 * serving as its own root. Both inflate overloads build the view from the layout and pass it to
 * bind, which only casts the root and looks up no children.
 */
package hr.vellenex.feature.card.databinding;

import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class CardActivityDisplayCardsBinding implements ViewBinding {

    /**
     * Holds the same object as fragmentContainer, because bind passes the root view for both.
     */
    @NonNull
    private final FragmentContainerView root;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private CardActivityDisplayCardsBinding(@NonNull FragmentContainerView rootView,
                                            @NonNull FragmentContainerView fragmentContainer) {
        this.root = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    @Override
    public FragmentContainerView getRoot() {
        return root;
    }

    @NonNull
    public static CardActivityDisplayCardsBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardActivityDisplayCardsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the inflater can give the view layout params that suit it.
        // Attaching is left to the check below, so a true attachToParent needs a non-null parent.
        View view = inflater.inflate(LayoutIds.cardActivityDisplayCards, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static CardActivityDisplayCardsBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup happens because the root itself is the container. A layout root of any
        // other type fails here with a ClassCastException.
        FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

        return new CardActivityDisplayCardsBinding(
                (FragmentContainerView) rootView,
                fragmentContainer
        );
    }
}
