/*
 * Holds typed references to the views of the payment verification layout. inflate builds that
 * layout from LayoutIds.activity_payment_verification and passes its root to bind. bind looks up
 * each required child by a ViewIds value in a fixed order and calls the private constructor only
 * after all are found, so every public field refers to a found view. On the first lookup that
 * returns null, bind stops and throws a NullPointerException naming that id. rootView, returned by
 * getRoot, and the public container field hold the same ConstraintLayout.
 */
package hr.vellenex.cashflow.databinding;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.cashflow.paymentverification.DottedLineView;
import hr.vellenex.cashflow.paymentverification.PulseImageView;

/**
 * This class implements {@link ViewBinding} to provide a
 * standard interface for getting the root view of this layout XML file,
 * as well as a number of specific views based on ids specified in the
 * layout XML file.
 */
public final class ActivityPaymentVerificationBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as container, since bind passes the root for
     * both.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final DottedLineView dottedLine;
    @NonNull
    public final PulseImageView pulseIcon;
    @NonNull
    public final Group loadingGroup;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView message;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final DottedLineView secondDottedLine;
    @NonNull
    public final PulseImageView secondPulseIcon;
    @NonNull
    public final Group secondLoadingGroup;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final WebView webView;

    /**
     * Only bind calls this, after every lookup has returned a view, so none of these fields is
     * ever null.
     */
    private ActivityPaymentVerificationBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView title, @NonNull DottedLineView dottedLine,
            @NonNull PulseImageView pulseIcon, @NonNull Group loadingGroup,
            @NonNull ConstraintLayout container, @NonNull TextView message,
            @NonNull ProgressBar progress, @NonNull Guideline guideline,
            @NonNull DottedLineView secondDottedLine, @NonNull PulseImageView secondPulseIcon,
            @NonNull Group secondLoadingGroup, @NonNull AppCompatImageView icon,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.title = title;
        this.dottedLine = dottedLine;
        this.pulseIcon = pulseIcon;
        this.loadingGroup = loadingGroup;
        this.container = container;
        this.message = message;
        this.progress = progress;
        this.guideline = guideline;
        this.secondDottedLine = secondDottedLine;
        this.secondPulseIcon = secondPulseIcon;
        this.secondLoadingGroup = secondLoadingGroup;
        this.icon = icon;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPaymentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means inflate has no parent to build layout params for the root,
        // and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaymentVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, and
        // bind needs that root. The parent still supplies layout params, and the view is attached
        // by hand afterwards only when asked.
        View root = inflater.inflate(LayoutIds.activity_payment_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPaymentVerificationBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id that failed.
        int id;
        // Any break from this labelled block skips the return and lands on the throw below.
        missingId: {
            id = ViewIds.title;
            // findChildViewById searches below the root, not the root itself, and returns null
            // when nothing has the id. A view with the id but another class fails with
            // ClassCastException at this assignment instead.
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.dotted_line;
            DottedLineView dottedLine = ViewBindings.findChildViewById(rootView, id);
            if (dottedLine == null) {
                break missingId;
            }

            id = ViewIds.pulse_icon;
            PulseImageView pulseIcon = ViewBindings.findChildViewById(rootView, id);
            if (pulseIcon == null) {
                break missingId;
            }

            id = ViewIds.loading_group;
            Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
            if (loadingGroup == null) {
                break missingId;
            }

            // No lookup here: the root itself is the container. A root that is not a
            // ConstraintLayout throws ClassCastException at this line, before the remaining checks
            // run.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ViewIds.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = ViewIds.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = ViewIds.second_dotted_line;
            DottedLineView secondDottedLine = ViewBindings.findChildViewById(rootView, id);
            if (secondDottedLine == null) {
                break missingId;
            }

            id = ViewIds.second_pulse_icon;
            PulseImageView secondPulseIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondPulseIcon == null) {
                break missingId;
            }

            id = ViewIds.second_loading_group;
            Group secondLoadingGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondLoadingGroup == null) {
                break missingId;
            }

            id = ViewIds.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all twelve lookups have succeeded.
            return new ActivityPaymentVerificationBinding((ConstraintLayout) rootView, title,
                    dottedLine, pulseIcon, loadingGroup, container, message, progress, guideline,
                    secondDottedLine, secondPulseIcon, secondLoadingGroup, icon, webView);
        }
        // Example: if the layout has title but no dotted_line, id holds ViewIds.dotted_line here
        // and the message carries its full resource name. When several views are missing, the
        // first one in check order is reported. getResourceName throws Resources.NotFoundException
        // for an id that is not a resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
