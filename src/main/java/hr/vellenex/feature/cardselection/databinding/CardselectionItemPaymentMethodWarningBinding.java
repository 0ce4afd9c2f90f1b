/*
 * Wraps a single-view layout whose root is a TextView and exposes it as warning. inflate builds it
 * from the layout, and bind only casts the root without searching for children.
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

public final class CardselectionItemPaymentMethodWarningBinding implements ViewBinding {

    /**
     * Holds the same object as warning, since bind passes the root view for both arguments.
     */
    @NonNull
    private final TextView root;

    @NonNull
    public final TextView warning;

    private CardselectionItemPaymentMethodWarningBinding(@NonNull TextView rootView,
            @NonNull TextView warning) {
        this.root = rootView;
        this.warning = warning;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static CardselectionItemPaymentMethodWarningBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardselectionItemPaymentMethodWarningBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false gives the view suitable layout params. The
        // explicit addView below then does the attaching, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.cardselectionItemPaymentMethodWarning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardselectionItemPaymentMethodWarningBinding bind(@NonNull View rootView) {
        // A cast of null would not throw and would produce a binding with null fields, so the null
        // root is refused here by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CardselectionItemPaymentMethodWarningBinding((TextView) rootView,
                (TextView) rootView
        );
    }
}
