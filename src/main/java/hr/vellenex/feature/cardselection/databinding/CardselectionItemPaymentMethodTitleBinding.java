/*
 * Wraps a single-view layout whose root is a TextView and exposes it as title. inflate creates it
 * from the layout, and bind casts the root without looking up any children.
 */
package hr.vellenex.feature.cardselection.databinding;

import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class CardselectionItemPaymentMethodTitleBinding implements ViewBinding {

    /**
     * Holds the same object as title, since bind passes the root view for both.
     */
    @NonNull
    private final TextView root;

    @NonNull
    public final TextView title;

    private CardselectionItemPaymentMethodTitleBinding(@NonNull TextView rootView,
            @NonNull TextView title) {
        this.root = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static CardselectionItemPaymentMethodTitleBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardselectionItemPaymentMethodTitleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params here. A true attachToParent needs a non-null
        // parent, because addView is called on it directly.
        View root = inflater.inflate(LayoutIds.cardselectionItemPaymentMethodTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardselectionItemPaymentMethodTitleBinding bind(@NonNull View rootView) {
        // Casting null would succeed and leave both fields null, so a null root is rejected here
        // with its name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CardselectionItemPaymentMethodTitleBinding((TextView) rootView,
                (TextView) rootView
        );
    }
}
