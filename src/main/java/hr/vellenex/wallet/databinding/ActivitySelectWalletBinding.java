/*
 * Binds layout activity_select_wallet, giving typed access to its title text, toolbar, action
 * button and RecyclerView alongside the root. inflate builds the view from the layout and
 * delegates to bind, which casts the root and looks up each child by id. bind constructs the
 * binding only when all four children are present; otherwise it throws, naming the first absent
 * id. Callers that inflate the layout themselves can call bind directly.
 */
package hr.vellenex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

import app.donations.ViewIds;
import hr.vellenex.wallet.R;

/**
 * Binding for layout activity_select_wallet; the title, toolbar, button and list are all required, and container is
 * the root itself.
 */
public final class ActivitySelectWalletBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final DSButtonView actionButton;

    @NonNull
    public final RecyclerView walletList;

    private ActivitySelectWalletBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView titleText,
            @NonNull Toolbar toolbar, @NonNull DSButtonView actionButton,
            @NonNull RecyclerView walletList) {
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.actionButton = actionButton;
        this.walletList = walletList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectWalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the layout params derived from the
        // parent. The explicit addView then attaches the view only when asked, and needs parent to
        // be non-null.
        final View root = inflater.inflate(R.layout.activity_select_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectWalletBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException even if every child exists.
            ConstraintLayout container = (ConstraintLayout) rootView;
            // id is overwritten before each lookup, so at any break it names the view just found
            // missing. For example, a layout lacking both the toolbar and the list stops at
            // ViewIds.N.
            id = ViewIds.i;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.N;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The same id constant ViewIds.P is used for the button in the explanation layout.
            id = ViewIds.P;
            DSButtonView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The list is checked last, so its absence is reported only when the title, toolbar
            // and button were all found.
            id = ViewIds.V;
            RecyclerView walletList = ViewBindings.findChildViewById(rootView, id);
            if (walletList == null) {
                break missingId;
            }

            return new ActivitySelectWalletBinding((ConstraintLayout) rootView, container,
                    titleText, toolbar, actionButton, walletList);
        }
        // The failure is reported as a NullPointerException that carries the resource name of the
        // missing id rather than the raw number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
