/*
 * Binds one row of layout item_wallet, exposing its two text views and icon together with the
 * LinearLayoutCompat root. Either inflate overload creates the row and delegates to bind. bind
 * checks each required child in turn and throws on the first one missing, so a returned binding
 * always has every field set.
 */
package hr.vellenex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

import app.donations.ViewIds;
import hr.vellenex.wallet.R;

/**
 * Binding for the list item layout item_wallet, whose root is a LinearLayoutCompat; container and
 * rootView refer to the same object.
 */
public final class ItemWalletBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final SuperEllipseImageView icon;

    private ItemWalletBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView primaryText, @NonNull LinearLayoutCompat container,
            @NonNull TextView secondaryText, @NonNull SuperEllipseImageView icon) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.container = container;
        this.secondaryText = secondaryText;
        this.icon = icon;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. The row is added to it by hand, and only when
        // attachToParent is true, which then requires a non-null parent.
        final View root = inflater.inflate(R.layout.item_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWalletBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Children are checked in the order primary text, secondary text, icon. A row lacking
            // both the secondary text and the icon fails at ViewIds.y.
            id = ViewIds.a;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            // The cast follows the first lookup, so a root that is not a LinearLayoutCompat throws
            // ClassCastException only once the primary text was found.
            LinearLayoutCompat container = (LinearLayoutCompat) rootView;
            id = ViewIds.y;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = ViewIds.U;
            SuperEllipseImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            return new ItemWalletBinding((LinearLayoutCompat) rootView, primaryText, container,
                    secondaryText, icon);
        }
        // Only a break reaches here, with id left at the failed lookup, and getResourceName turns
        // it into a readable name for the exception text.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
