/*
 * Binds the delete-confirmation dialog layout, whose root is a ConstraintLayout, to typed fields
 * for its container and five text views. Each inflate overload builds the tree from the layout and
 * hands it to bind. bind looks up six children by id in order and only then casts the root. The
 * first child that cannot be found stops the lookups and becomes the subject of a
 * NullPointerException naming its resource.
 */
package hr.vellenex.feature.cardselection.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDeleteYesNoBinding implements ViewBinding {

    /**
     * Returned by getRoot. Unlike the children, it is cast only when the binding is constructed.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrameLayout dialogContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView footerText;

    /**
     * Private, so bindings come only from bind after all six children are found. The five TextView
     * parameters are positional, so swapping two of them in bind would compile while binding the
     * wrong text.
     */
    private DialogDeleteYesNoBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout dialogContainer, @NonNull TextView titleText,
            @NonNull TextView messageText, @NonNull TextView confirmText,
            @NonNull TextView cancelText, @NonNull TextView footerText) {
        this.root = rootView;
        this.dialogContainer = dialogContainer;
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogDeleteYesNoBinding inflate(@NonNull LayoutInflater inflater) {
        // A parent-less inflate gives the root no container layout params and leaves it
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeleteYesNoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, and attaching happens below. A true
        // attachToParent therefore requires a non-null parent, because addView is called on it
        // directly.
        View root = inflater.inflate(LayoutIds.dialogDeleteYesNo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeleteYesNoBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so the failing id survives the break.
        int id;
        // Leaves the block with the id of the first missing child view.
        missingId: {
            id = ViewIds.dialogContainer;
            // findChildViewById searches the root's descendants and returns null when the id is
            // absent. A view of a different class fails with a ClassCastException at this
            // assignment.
            FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            id = ViewIds.dialogTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.dialogMessage;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.headlineText;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = ViewIds.cancelText;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = ViewIds.dialogFooter;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root cast happens here, after every lookup. A root that is not a
            // ConstraintLayout is therefore reported only once all six children have been found.
            return new DialogDeleteYesNoBinding((ConstraintLayout) rootView, dialogContainer,
                    titleText, messageText, confirmText, cancelText, footerText);
        }
        // For example, if the cancel text is missing, id holds ViewIds.cancelText when the break
        // happens. The message then ends with that id's resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
