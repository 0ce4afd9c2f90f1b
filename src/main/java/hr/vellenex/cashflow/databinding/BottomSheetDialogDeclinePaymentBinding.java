/*
 * Holds typed references to the four required views of the decline payment bottom sheet layout,
 * whose root is a LinearLayoutCompat. inflate builds the layout from
 * LayoutIds.bottom_sheet_dialog_decline_payment and hands the root to bind. bind checks each child
 * by its ViewIds value in order and throws a NullPointerException naming the first id not found,
 * so the private constructor only ever receives found views.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almetix.designsystem.interop.DSButtonView;

/**
 * This class implements {@link ViewBinding} to provide a
 * standard interface for getting the root view of this layout XML file,
 * as well as a number of specific views based on ids specified in the
 * layout XML file.
 */
public final class BottomSheetDialogDeclinePaymentBinding implements ViewBinding {
    /**
     * Returned by getRoot; unlike the other bindings here, this one has no container field for the
     * root.
     */
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final DSButtonView submitButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatEditText reasonInput;
    @NonNull
    public final TextView cancelText;

    private BottomSheetDialogDeclinePaymentBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull DSButtonView submitButton, @NonNull TextView titleText,
            @NonNull AppCompatEditText reasonInput, @NonNull TextView cancelText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.reasonInput = reasonInput;
        this.cancelText = cancelText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetDialogDeclinePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetDialogDeclinePaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root itself, which bind needs;
        // attaching happens afterwards only on request.
        View root = inflater.inflate(LayoutIds.bottom_sheet_dialog_decline_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetDialogDeclinePaymentBinding bind(@NonNull View rootView) {
        int id;
        // Checks run submit_button, title_text, reason_input and then the last view; the first one
        // missing is the one named in the error.
        missingId: {
            id = ViewIds.submit_button;
            DSButtonView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.reason_input;
            AppCompatEditText reasonInput = ViewBindings.findChildViewById(rootView, id);
            if (reasonInput == null) {
                break missingId;
            }

            id = ViewIds.helper_text;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            // A root that is not a LinearLayoutCompat fails this cast with ClassCastException,
            // after all four lookups have passed.
            return new BottomSheetDialogDeclinePaymentBinding((LinearLayoutCompat) rootView,
                    submitButton, titleText, reasonInput, cancelText);
        }
        // getResourceName throws Resources.NotFoundException instead if the id is not a known
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
