/*
 * Binds the CVV bottom-sheet layout to typed fields. inflate builds the view tree from the layout,
 * and bind walks it once, looking up fourteen child views by id in a fixed order. The root must be
 * a NestedScrollView, and it is stored both as the private root returned by getRoot and as the
 * public scrollView field. A missing child stops the walk and raises a NullPointerException naming
 * that child's resource, so every binding that is returned has all of its fields non-null.
 */
package hr.vellenex.feature.cardselection.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

public final class BottomSheetFragmentCvvBinding implements ViewBinding {

    /**
     * Returned by getRoot, and the same object as scrollView.
     */
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EditText cvvInput;

    @NonNull
    public final TextView cvvHint;

    @NonNull
    public final EditText codeInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final EditText amountInput;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final DSButtonView submitButton;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final AppCompatTextView helperText;

    /**
     * Private, so instances come only from bind after every child has been found. Arguments are
     * matched by position, so two swapped views of the same type would still compile.
     */
    private BottomSheetFragmentCvvBinding(@NonNull NestedScrollView rootView,
            @NonNull NestedScrollView scrollView, @NonNull EditText cvvInput,
            @NonNull TextView cvvHint, @NonNull EditText codeInput, @NonNull TextView errorText,
            @NonNull TextView titleText, @NonNull Guideline guideline, @NonNull EditText amountInput,
            @NonNull TextView subtitleText, @NonNull DSButtonView submitButton,
            @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
            @NonNull View divider4, @NonNull AppCompatTextView helperText) {
        this.root = rootView;
        this.scrollView = scrollView;
        this.cvvInput = cvvInput;
        this.cvvHint = cvvHint;
        this.codeInput = codeInput;
        this.errorText = errorText;
        this.titleText = titleText;
        this.guideline = guideline;
        this.amountInput = amountInput;
        this.subtitleText = subtitleText;
        this.submitButton = submitButton;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.helperText = helperText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static BottomSheetFragmentCvvBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetFragmentCvvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params here, and adding the view happens separately
        // below. When attachToParent is true, parent must be non-null because addView is called on
        // it directly.
        View root = inflater.inflate(LayoutIds.bottomSheetFragmentCvv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetFragmentCvvBinding bind(@NonNull View rootView) {
        // Declared outside the block so that after a break it still holds the id of the lookup
        // that failed.
        int id;
        // Leaves the block with the id of the first missing child view.
        missingId: {
            // This cast runs before any lookup. A root that is not a NestedScrollView therefore
            // fails with a ClassCastException, not with the missing-view error.
            NestedScrollView scrollView = (NestedScrollView) rootView;
            id = ViewIds.cardNumberInput;
            // findChildViewById searches the root's descendants and returns null when no view has
            // the id. The result takes the type of the variable it is assigned to, so a view of
            // the wrong class fails with a ClassCastException at this assignment.
            EditText cvvInput = ViewBindings.findChildViewById(rootView, id);
            if (cvvInput == null) {
                break missingId;
            }

            id = ViewIds.cardNumberLabel;
            TextView cvvHint = ViewBindings.findChildViewById(rootView, id);
            if (cvvHint == null) {
                break missingId;
            }

            id = ViewIds.holderNameInput;
            EditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = ViewIds.holderNameLabel;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ViewIds.headlineText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.guidelineEnd;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = ViewIds.postalCodeInput;
            EditText amountInput = ViewBindings.findChildViewById(rootView, id);
            if (amountInput == null) {
                break missingId;
            }

            id = ViewIds.errorText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.submitButton;
            DSButtonView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.divider1;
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

            id = ViewIds.divider6;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = ViewIds.helperText;
            AppCompatTextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed. The root is cast again to fill the
            // private root field.
            return new BottomSheetFragmentCvvBinding((NestedScrollView) rootView, scrollView,
                    cvvInput, cvvHint, codeInput, errorText, titleText, guideline, amountInput, subtitleText,
                    submitButton, divider1, divider2, divider3, divider4, helperText);
        }
        // For example, if the submit button is absent, the walk breaks with id equal to
        // ViewIds.submitButton. The message then ends with that id's full resource name, in the
        // package:type/entry form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
