/*
 * Gives typed access to one text view and two buttons of the dialog_lorve_fen_rgpd layout. Either
 * inflate overload inflates the layout and hands the root to bind. bind looks up each child by id
 * and throws a NullPointerException naming any missing id. Only bind calls the private
 * constructor, and only after every check passes, so a binding always holds non-null views.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.client.R;

/**
 * Typed handles to the views of the dialog_lorve_fen_rgpd layout.
 */
public final class DialogLorveFenRgpdBinding implements ViewBinding {
    /**
     * The root of the inflated layout. bind casts the given view to LinearLayout, so a layout with
     * any other root type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView gdprText;

    /**
     * Bound to the view with id confirm_button, which does not match this field's name.
     */
    @NonNull
    public final Button bottomButton;

    @NonNull
    public final Button cancelButton;

    private DialogLorveFenRgpdBinding(@NonNull LinearLayout rootLayout, @NonNull TextView gdprText, @NonNull Button bottomButton, @NonNull Button cancelButton) {
        this.rootLayout = rootLayout;
        this.gdprText = gdprText;
        this.bottomButton = bottomButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogLorveFenRgpdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLorveFenRgpdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params.
        // Adding the view to the parent is left to the check below.
        View root = inflater.inflate(R.layout.dialog_lorve_fen_rgpd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLorveFenRgpdBinding bind(@NonNull View rootView) {
        // One id variable is reused for every lookup, so each error message reports the id that
        // just failed.
        int id;
        id = R.id.gdpr_text;
        TextView gdprText = ViewBindings.findChildViewById(rootView, id);
        if (gdprText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.confirm_button;
        Button bottomButton = ViewBindings.findChildViewById(rootView, id);
        if (bottomButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new DialogLorveFenRgpdBinding((LinearLayout) rootView, gdprText, bottomButton, cancelButton);
    }
}
