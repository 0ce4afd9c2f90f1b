/*
 * Binds the add-card dialog layout to typed fields so callers can reach its inputs, labels,
 * guidelines, dividers and save button without repeated lookups. Either inflate overload builds
 * the view tree from the layout and passes it to bind. bind casts the root to NestedScrollView and
 * then searches it for twenty-four children in a fixed order. The walk either ends in a fully
 * populated binding or throws a NullPointerException that names the first id not found. The root
 * is kept twice, as the private root returned by getRoot and as the public scrollView.
 */
package hr.vellenex.feature.cardselection.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

public final class CreditcardselectionFragmentAddDialogBinding implements ViewBinding {

    /**
     * Returned by getRoot, and the same object as scrollView.
     */
    @NonNull
    private final NestedScrollView root;

    /**
     * Exposes the root under a public name, since root itself is private.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * The two guidelines are looked up like any other child, so removing one from the layout makes
     * bind throw even though it draws nothing.
     */
    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final EditText cardNumberInput;

    @NonNull
    public final TextView cardNumberLabel;

    @NonNull
    public final EditText holderNameInput;

    @NonNull
    public final TextView holderNameLabel;

    @NonNull
    public final TextView expiryLabel;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final EditText expiryInput;

    @NonNull
    public final TextView expiryHint;

    @NonNull
    public final EditText cvvInput;

    @NonNull
    public final TextView cvvLabel;

    @NonNull
    public final EditText postalCodeInput;

    @NonNull
    public final TextView postalCodeLabel;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final DSButtonView saveButton;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final View divider5;

    @NonNull
    public final View divider6;

    @NonNull
    public final TextView footerText;

    /**
     * Private, so instances exist only after bind has found every child. All twenty-six arguments
     * are positional and many share the type TextView or EditText, so a reordering in bind would
     * still compile while binding the wrong views.
     */
    private CreditcardselectionFragmentAddDialogBinding(@NonNull NestedScrollView rootView,
            @NonNull NestedScrollView scrollView, @NonNull Guideline startGuideline,
            @NonNull TextView titleText, @NonNull ImageButton closeButton,
            @NonNull EditText cardNumberInput, @NonNull TextView cardNumberLabel,
            @NonNull EditText holderNameInput, @NonNull TextView holderNameLabel,
            @NonNull TextView expiryLabel, @NonNull Guideline endGuideline,
            @NonNull EditText expiryInput, @NonNull TextView expiryHint, @NonNull EditText cvvInput,
            @NonNull TextView cvvLabel, @NonNull EditText postalCodeInput,
            @NonNull TextView postalCodeLabel, @NonNull TextView errorText,
            @NonNull DSButtonView saveButton, @NonNull View divider1, @NonNull View divider2,
            @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
            @NonNull View divider6, @NonNull TextView footerText) {
        this.root = rootView;
        this.scrollView = scrollView;
        this.startGuideline = startGuideline;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.cardNumberInput = cardNumberInput;
        this.cardNumberLabel = cardNumberLabel;
        this.holderNameInput = holderNameInput;
        this.holderNameLabel = holderNameLabel;
        this.expiryLabel = expiryLabel;
        this.endGuideline = endGuideline;
        this.expiryInput = expiryInput;
        this.expiryHint = expiryHint;
        this.cvvInput = cvvInput;
        this.cvvLabel = cvvLabel;
        this.postalCodeInput = postalCodeInput;
        this.postalCodeLabel = postalCodeLabel;
        this.errorText = errorText;
        this.saveButton = saveButton;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static CreditcardselectionFragmentAddDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Without a parent, the root receives no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreditcardselectionFragmentAddDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params at this point. Attaching happens below with
        // addView, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.creditcardselectionFragmentAddDialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditcardselectionFragmentAddDialogBinding bind(@NonNull View rootView) {
        // Declared before the block so that after a break it still holds the id whose lookup
        // returned null.
        int id;
        // Leaves the block with the id of the first missing child view.
        missingId: {
            // The root cast comes before every lookup. A root of another type therefore fails with
            // a ClassCastException rather than with the missing-view message.
            NestedScrollView scrollView = (NestedScrollView) rootView;
            id = ViewIds.guidelineStart;
            // findChildViewById searches the root's descendants and returns null when no view
            // carries the id. The value takes the type of the receiving variable, so a view of the
            // wrong class fails with a ClassCastException at this assignment.
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = ViewIds.addCardTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.cardNumberInput;
            EditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (cardNumberInput == null) {
                break missingId;
            }

            id = ViewIds.cardNumberLabel;
            TextView cardNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (cardNumberLabel == null) {
                break missingId;
            }

            id = ViewIds.holderNameInput;
            EditText holderNameInput = ViewBindings.findChildViewById(rootView, id);
            if (holderNameInput == null) {
                break missingId;
            }

            id = ViewIds.holderNameLabel;
            TextView holderNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (holderNameLabel == null) {
                break missingId;
            }

            id = ViewIds.expiryLabel;
            TextView expiryLabel = ViewBindings.findChildViewById(rootView, id);
            if (expiryLabel == null) {
                break missingId;
            }

            id = ViewIds.guidelineEnd;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = ViewIds.expiryInput;
            // For example, if both the expiry input and the CVV input were absent, the walk would
            // break here with id equal to ViewIds.expiryInput. The CVV lookup would never run, so
            // only the expiry id would be reported.
            EditText expiryInput = ViewBindings.findChildViewById(rootView, id);
            if (expiryInput == null) {
                break missingId;
            }

            id = ViewIds.expiryHint;
            TextView expiryHint = ViewBindings.findChildViewById(rootView, id);
            if (expiryHint == null) {
                break missingId;
            }

            id = ViewIds.cvvInput;
            EditText cvvInput = ViewBindings.findChildViewById(rootView, id);
            if (cvvInput == null) {
                break missingId;
            }

            id = ViewIds.cvvLabel;
            TextView cvvLabel = ViewBindings.findChildViewById(rootView, id);
            if (cvvLabel == null) {
                break missingId;
            }

            id = ViewIds.postalCodeInput;
            EditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (postalCodeInput == null) {
                break missingId;
            }

            id = ViewIds.postalCodeLabel;
            TextView postalCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (postalCodeLabel == null) {
                break missingId;
            }

            id = ViewIds.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ViewIds.saveButton;
            DSButtonView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = ViewIds.divider1;
            // The six divider lookups are required like the inputs, so a layout that drops any
            // divider cannot be bound.
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = ViewIds.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = ViewIds.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = ViewIds.divider4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = ViewIds.divider5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            id = ViewIds.divider6;
            View divider6 = ViewBindings.findChildViewById(rootView, id);
            if (divider6 == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only after all twenty-four lookups succeed. The root is cast again to fill
            // the private root field.
            return new CreditcardselectionFragmentAddDialogBinding((NestedScrollView) rootView,
                    scrollView, startGuideline, titleText, closeButton, cardNumberInput, cardNumberLabel,
                    holderNameInput, holderNameLabel, expiryLabel, endGuideline, expiryInput, expiryHint,
                    cvvInput, cvvLabel, postalCodeInput, postalCodeLabel, errorText, saveButton, divider1,
                    divider2, divider3, divider4, divider5, divider6, footerText);
        }
        // Turns the saved id into its full resource name in the package:type/entry form. The
        // thrown message then points at the exact view missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
