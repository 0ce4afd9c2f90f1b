/*
 * Wraps a form layout that holds four text inputs, several labels, four dividers, an avatar image,
 * a switch, a save button, a toolbar and an app bar, exposing each as a typed final field. bind
 * resolves twenty-one children by ID under the root, in field order, and stops with
 * NullPointerException at the first absent one. The root itself fills both the private root field
 * and formContainer. inflate creates the tree from LayoutIds.activity_user_tax_address, optionally
 * adds it to a parent, and delegates to bind, so a binding exists only once every view has been
 * found.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.almetix.designsystem.interop.DSButtonView;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

public final class ActivityUserBrameDexBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * First in bind's lookup order, so a missing name_input is reported before any other absent
     * view.
     */
    @NonNull
    public final AppCompatEditText nameInput;

    /**
     * Typed as LinearLayout, while countryLayout is LinearLayoutCompat; bind's typed assignment
     * enforces each, so changing the widget in the layout means changing the type here too.
     */
    @NonNull
    public final LinearLayout streetLayout;

    /**
     * Backed by the layout's generic button ID, the same ID that ActivityCongratulationBinding and
     * ActivitySmallChangeBinding search for.
     */
    @NonNull
    public final DSButtonView saveButton;

    @NonNull
    public final AppCompatEditText addressInput;

    @NonNull
    public final AppCompatEditText postalCodeInput;

    @NonNull
    public final LinearLayout cityLayout;

    @NonNull
    public final LinearLayoutCompat countryLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    /**
     * Not a looked-up child: it is the root view, identical to the object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout formContainer;

    @NonNull
    public final AppCompatEditText noteInput;

    /**
     * The four dividers are typed as plain View, so any view class under these IDs is accepted.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    /**
     * The layout must use SuperEllipseImageView or a subclass under avatar_image for the typed
     * assignment in bind to succeed.
     */
    @NonNull
    public final SuperEllipseImageView avatarImage;

    /**
     * The three TextView fields accept any TextView subclass, while titleView and subtitleView
     * require AppCompatTextView or a subclass.
     */
    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final SwitchMaterial billingSwitch;

    /**
     * This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under this ID
     * would fail the typed assignment in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Checked last in bind, so it is only verified once all twenty other lookups have passed.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * Private, so instances come only from bind, which guarantees every argument is non-null; the
     * constructor stores references and does no checks of its own.
     */
    private ActivityUserBrameDexBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatEditText nameInput,
            @NonNull LinearLayout streetLayout,
            @NonNull DSButtonView saveButton,
            @NonNull AppCompatEditText addressInput,
            @NonNull AppCompatEditText postalCodeInput,
            @NonNull LinearLayout cityLayout,
            @NonNull LinearLayoutCompat countryLayout,
            @NonNull TextView labelText,
            @NonNull TextView hintText,
            @NonNull TextView errorText,
            @NonNull ConstraintLayout formContainer,
            @NonNull AppCompatEditText noteInput,
            @NonNull View divider1,
            @NonNull View divider2,
            @NonNull View divider3,
            @NonNull View divider4,
            @NonNull SuperEllipseImageView avatarImage,
            @NonNull AppCompatTextView titleView,
            @NonNull AppCompatTextView subtitleView,
            @NonNull SwitchMaterial billingSwitch,
            @NonNull Toolbar toolbar,
            @NonNull AppBarLayout appBar
    ) {
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.streetLayout = streetLayout;
        this.saveButton = saveButton;
        this.addressInput = addressInput;
        this.postalCodeInput = postalCodeInput;
        this.cityLayout = cityLayout;
        this.countryLayout = countryLayout;
        this.labelText = labelText;
        this.hintText = hintText;
        this.errorText = errorText;
        this.formContainer = formContainer;
        this.noteInput = noteInput;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.avatarImage = avatarImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.billingSwitch = billingSwitch;
        this.toolbar = toolbar;
        this.appBar = appBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Every block follows the same pattern: read the ID, search under rootView, and on null throw
     * NullPointerException whose message holds the ID's resource name. The first failure ends the
     * method. If name_input and app_bar were both missing, only name_input would be reported, and
     * fixing it would reveal app_bar on the next run.
     */
    @NonNull
    public static ActivityUserBrameDexBinding bind(@NonNull View rootView) {
        final int nameInputId = ViewIds.name_input;
        final AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, nameInputId);
        if (nameInput == null) {
            // getResourceName maps the integer ID back to its package:type/entry name, which
            // follows the fixed prefix in the message.
            final String missingId = rootView.getResources().getResourceName(nameInputId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int streetLayoutId = ViewIds.street_layout;
        final LinearLayout streetLayout = ViewBindings.findChildViewById(rootView, streetLayoutId);
        if (streetLayout == null) {
            final String missingId = rootView.getResources().getResourceName(streetLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Renaming the button's ID in this layout requires changing this line, since the local's
        // name does not match the ID it searches for.
        final int saveButtonId = ViewIds.button;
        final DSButtonView saveButton = ViewBindings.findChildViewById(rootView, saveButtonId);
        if (saveButton == null) {
            final String missingId = rootView.getResources().getResourceName(saveButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int addressInputId = ViewIds.address_input;
        final AppCompatEditText addressInput = ViewBindings.findChildViewById(rootView, addressInputId);
        if (addressInput == null) {
            final String missingId = rootView.getResources().getResourceName(addressInputId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int postalCodeInputId = ViewIds.postal_code_input;
        final AppCompatEditText postalCodeInput = ViewBindings.findChildViewById(rootView, postalCodeInputId);
        if (postalCodeInput == null) {
            final String missingId = rootView.getResources().getResourceName(postalCodeInputId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int cityLayoutId = ViewIds.city_layout;
        final LinearLayout cityLayout = ViewBindings.findChildViewById(rootView, cityLayoutId);
        if (cityLayout == null) {
            final String missingId = rootView.getResources().getResourceName(cityLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int countryLayoutId = ViewIds.country_layout;
        final LinearLayoutCompat countryLayout = ViewBindings.findChildViewById(rootView, countryLayoutId);
        if (countryLayout == null) {
            final String missingId = rootView.getResources().getResourceName(countryLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int labelTextId = ViewIds.label_text;
        final TextView labelText = ViewBindings.findChildViewById(rootView, labelTextId);
        if (labelText == null) {
            final String missingId = rootView.getResources().getResourceName(labelTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int hintTextId = ViewIds.hint_text;
        final TextView hintText = ViewBindings.findChildViewById(rootView, hintTextId);
        if (hintText == null) {
            final String missingId = rootView.getResources().getResourceName(hintTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int errorTextId = ViewIds.error_text;
        final TextView errorText = ViewBindings.findChildViewById(rootView, errorTextId);
        if (errorText == null) {
            final String missingId = rootView.getResources().getResourceName(errorTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Unlike the other values this is a cast, not a search: a root that is not a
        // ConstraintLayout throws ClassCastException here, after ten lookups have already passed.
        final ConstraintLayout formContainer = (ConstraintLayout) rootView;
        final int noteInputId = ViewIds.note_input;
        final AppCompatEditText noteInput = ViewBindings.findChildViewById(rootView, noteInputId);
        if (noteInput == null) {
            final String missingId = rootView.getResources().getResourceName(noteInputId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int divider1Id = ViewIds.divider_1;
        // Assigned to View, so this and the next three lookups only test presence, never type.
        final View divider1 = ViewBindings.findChildViewById(rootView, divider1Id);
        if (divider1 == null) {
            final String missingId = rootView.getResources().getResourceName(divider1Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int divider2Id = ViewIds.divider_2;
        final View divider2 = ViewBindings.findChildViewById(rootView, divider2Id);
        if (divider2 == null) {
            final String missingId = rootView.getResources().getResourceName(divider2Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int divider3Id = ViewIds.divider_3;
        final View divider3 = ViewBindings.findChildViewById(rootView, divider3Id);
        if (divider3 == null) {
            final String missingId = rootView.getResources().getResourceName(divider3Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int divider4Id = ViewIds.divider_4;
        final View divider4 = ViewBindings.findChildViewById(rootView, divider4Id);
        if (divider4 == null) {
            final String missingId = rootView.getResources().getResourceName(divider4Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int avatarImageId = ViewIds.avatar_image;
        // The generic result is cast to the local's type on assignment, so a view of another class
        // under avatar_image fails with ClassCastException rather than returning null.
        final SuperEllipseImageView avatarImage = ViewBindings.findChildViewById(rootView, avatarImageId);
        if (avatarImage == null) {
            final String missingId = rootView.getResources().getResourceName(avatarImageId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int titleViewId = ViewIds.title_view;
        final AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, titleViewId);
        if (titleView == null) {
            final String missingId = rootView.getResources().getResourceName(titleViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int subtitleViewId = ViewIds.subtitle_view;
        final AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, subtitleViewId);
        if (subtitleView == null) {
            final String missingId = rootView.getResources().getResourceName(subtitleViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int billingSwitchId = ViewIds.billing_switch;
        final SwitchMaterial billingSwitch = ViewBindings.findChildViewById(rootView, billingSwitchId);
        if (billingSwitch == null) {
            final String missingId = rootView.getResources().getResourceName(billingSwitchId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int toolbarId = ViewIds.toolbar;
        final Toolbar toolbar = ViewBindings.findChildViewById(rootView, toolbarId);
        if (toolbar == null) {
            final String missingId = rootView.getResources().getResourceName(toolbarId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        final int appBarId = ViewIds.app_bar;
        final AppBarLayout appBar = ViewBindings.findChildViewById(rootView, appBarId);
        if (appBar == null) {
            final String missingId = rootView.getResources().getResourceName(appBarId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // formContainer fills both the first slot, which becomes the private root, and the
        // twelfth, which becomes the public formContainer. The argument order must match the
        // constructor exactly, because many neighbours share a type and a swap would still
        // compile.
        return new ActivityUserBrameDexBinding(formContainer, nameInput, streetLayout, saveButton, addressInput, postalCodeInput, cityLayout, countryLayout, labelText, hintText, errorText, formContainer, noteInput, divider1, divider2, divider3, divider4, avatarImage, titleView, subtitleView, billingSwitch, toolbar, appBar);
    }

    @NonNull
    public static ActivityUserBrameDexBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attachment; the caller adds getRoot() to a
        // container if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserBrameDexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToRoot) {
        // When a parent is given, the inflater uses it to size the root, while attachment is done
        // separately below.
        View root = inflater.inflate(LayoutIds.activity_user_tax_address, parent, false);
        if (attachToRoot) {
            // Dereferences parent, so attaching requires a non-null parent.
            parent.addView(root);
        }
        // bind runs after any attachment, so a failed lookup throws with the root already added to
        // parent.
        return bind(root);
    }
}
