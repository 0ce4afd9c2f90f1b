/*
 * Holds typed references to the four views of one payment option. It is reached in two ways:
 * inflate builds the layout from LayoutIds.payment_option and binds its root, while
 * ActivityReimbursementAmountBinding.bind passes in a child view it has already found. Either way,
 * bind checks each child by its ViewIds value and throws a NullPointerException naming the first
 * one missing.
 */
package hr.vellenex.cashflow.databinding;

import app.donations.LayoutIds;
import app.donations.ViewIds;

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

/**
 * This class implements {@link ViewBinding} to provide a
 * standard interface for getting the root view of this layout XML file,
 * as well as a number of specific views based on ids specified in the
 * layout XML file.
 */
public final class PaymentOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final TextView labelText;
    /**
     * Unlike the other bindings here, container is found by its own id below the root, so it is
     * never the root object itself.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView valueText;

    private PaymentOptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconView, @NonNull TextView labelText,
            @NonNull ConstraintLayout container, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelText = labelText;
        this.container = container;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no parent layout params and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.payment_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentOptionBinding bind(@NonNull View rootView) {
        int id;
        // Checks run icon_view, label_text, container, then value_text. A failure here escapes
        // through any outer bind that called this one.
        missingId: {
            id = ViewIds.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException once all
            // four lookups have passed.
            return new PaymentOptionBinding((ConstraintLayout) rootView, iconView, labelText,
                    container, valueText);
        }
        // Example: a view with icon_view and label_text but no container reaches here with id set
        // to ViewIds.container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
