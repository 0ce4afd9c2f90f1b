/*
 * Gives typed access to three text views and an image view of the dialog_selection_donation
 * layout. Both inflate overloads inflate the layout and pass the root to bind. bind resolves each
 * child by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. Only bind calls the private constructor, so every instance holds non-null views.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.client.R;

/**
 * Typed handles to the views of the dialog_selection_donation layout.
 */
public final class DialogSelectionDonationBinding implements ViewBinding {
    /**
     * The layout's root must be a LinearLayout, because bind casts the root view to that type.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The field names differ from the layout ids: smallChange is small_change_option, pelreTia is
     * recurrent_option, talbeRen is single_option and closeDialog is close_icon.
     */
    @NonNull
    public final TextView smallChange;

    @NonNull
    public final TextView pelreTia;

    @NonNull
    public final TextView talbeRen;

    @NonNull
    public final AppCompatImageView closeDialog;

    private DialogSelectionDonationBinding(@NonNull LinearLayout rootLayout, @NonNull TextView smallChange, @NonNull TextView pelreTia, @NonNull TextView talbeRen, @NonNull AppCompatImageView closeDialog) {
        this.rootLayout = rootLayout;
        this.smallChange = smallChange;
        this.pelreTia = pelreTia;
        this.talbeRen = talbeRen;
        this.closeDialog = closeDialog;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogSelectionDonationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a parent and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectionDonationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_selection_donation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectionDonationBinding bind(@NonNull View rootView) {
        // The lookups run in this order, so when several views are missing the exception names the
        // first of them.
        int id;
        id = R.id.small_change_option;
        TextView smallChange = ViewBindings.findChildViewById(rootView, id);
        if (smallChange == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.recurrent_option;
        TextView pelreTia = ViewBindings.findChildViewById(rootView, id);
        if (pelreTia == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.single_option;
        TextView talbeRen = ViewBindings.findChildViewById(rootView, id);
        if (talbeRen == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Like the lookups above, findChildViewById searches only below the root and never matches
        // the root view itself.
        id = R.id.close_icon;
        AppCompatImageView closeDialog = ViewBindings.findChildViewById(rootView, id);
        if (closeDialog == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new DialogSelectionDonationBinding((LinearLayout) rootView, smallChange, pelreTia, talbeRen, closeDialog);
    }
}
