/*
 * Binds the charity details screen, a CoordinatorLayout-rooted layout, to fifty-one typed,
 * non-null view fields and two nested ItemRegularDonationBinding objects for included rows. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up every required
 * child in declaration order and throws NullPointerException at the first missing ID, so no partly
 * filled binding is ever built. The private constructor is called only after every lookup
 * succeeds. The binding holds references only and sets no listeners, text or state on any view.
 */
package hr.vellenex.charity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.almetix.designsystem.interop.DSButtonView;

import app.donations.LayoutIds;
import app.donations.ViewIds;

import hr.vellenex.widget.view.superellipse.SuperEllipseImageView;

/**
 * Implements ViewBinding, whose single method getRoot is met below; every other member here is
 * specific to this layout.
 */
public final class ActivityCharityDetailsBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, typed as CoordinatorLayout so callers can
     * use coordinator features without casting.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    /**
     * Every public field below is final and set once by the constructor, and bind has already
     * checked each one against null, so callers can use them directly.
     */
    @NonNull
    public final FrameLayout donationFrame;

    @NonNull
    public final ConstraintLayout donationLayout;

    @NonNull
    public final TextView titleText;

    /**
     * The field's declared type is enforced when bind assigns the lookup result. If the view with
     * this ID in the layout is not a SuperEllipseImageView or a subclass, bind fails with
     * ClassCastException rather than NullPointerException.
     */
    @NonNull
    public final SuperEllipseImageView logoImage;

    /**
     * Typed as AppCompatImageView, so the view under this ID must be that class or a subclass; a
     * plain ImageView there would fail the assignment in bind.
     */
    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final SuperEllipseImageView coverImage;

    @NonNull
    public final ConstraintLayout coverLayout;

    @NonNull
    public final SuperEllipseImageView avatarImage;

    @NonNull
    public final ConstraintLayout avatarLayout;

    @NonNull
    public final SuperEllipseImageView thumbnailImage;

    @NonNull
    public final ConstraintLayout thumbnailLayout;

    @NonNull
    public final SuperEllipseImageView badgeImage;

    @NonNull
    public final AppCompatImageView shareButton;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ConstraintLayout summaryLayout;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final FrameLayout tabFrame;

    /**
     * Only the container itself is referenced; views added to or removed from it at runtime are
     * not tracked by this binding.
     */
    @NonNull
    public final LinearLayout tabContainer;

    /**
     * Only the RecyclerView reference is stored; this class sets no adapter or layout manager on
     * it.
     */
    @NonNull
    public final RecyclerView donationList;

    /**
     * Declared as the broader ImageView, so any ImageView subclass in the layout satisfies it,
     * unlike the fields typed as AppCompatImageView.
     */
    @NonNull
    public final ImageView heartIcon;

    @NonNull
    public final FrameLayout amountFrame;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final ConstraintLayout amountLayout;

    /**
     * The button's design-system type must match the layout exactly enough for the assignment in
     * bind; a different button class under this ID fails there with ClassCastException.
     */
    @NonNull
    public final DSButtonView donateButton;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ConstraintLayout socialLayout;

    @NonNull
    public final TextView socialText;

    /**
     * Found by ID like any other child, so this MotionLayout sits somewhere beneath the
     * CoordinatorLayout root and is not the root itself.
     */
    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Holds a nested binding for an included row rather than the row view, so the row's own views
     * are reached through this object's fields.
     */
    @NonNull
    public final ItemRegularDonationBinding regularDonationOne;

    @NonNull
    public final FrameLayout oneTimeFrame;

    @NonNull
    public final TextView oneTimeText;

    @NonNull
    public final ConstraintLayout oneTimeLayout;

    /**
     * A second binding of the same type, built from the view found under a separate ID constant,
     * so the two fields share member names but are bound by separate calls.
     */
    @NonNull
    public final ItemRegularDonationBinding regularDonationTwo;

    @NonNull
    public final FrameLayout monthlyFrame;

    @NonNull
    public final TextView monthlyText;

    @NonNull
    public final SuperEllipseImageView organizationImage;

    @NonNull
    public final TextView organizationName;

    @NonNull
    public final ConstraintLayout organizationLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Exposed as SwitchMaterial, so callers get checked-state methods without a cast.
     */
    @NonNull
    public final SwitchMaterial recurringSwitch;

    @NonNull
    public final TextView recurringText;

    @NonNull
    public final ConstraintLayout recurringLayout;

    @NonNull
    public final TextView recurringHint;

    /**
     * A Guideline is a View, so it is found and null-checked like the others even though it draws
     * nothing.
     */
    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView statusText;

    /**
     * Private so that bind is the only caller. Its parameter order must match both the field
     * assignments and the argument list at the end of bind. Many neighbouring parameters share a
     * type, such as ConstraintLayout or TextView, so swapping two still compiles and only shows up
     * as the wrong view behind a field.
     */
    private ActivityCharityDetailsBinding(
        @NonNull CoordinatorLayout rootLayout,
        @NonNull FrameLayout donationFrame,
        @NonNull ConstraintLayout donationLayout,
        @NonNull TextView titleText,
        @NonNull SuperEllipseImageView logoImage,
        @NonNull AppCompatImageView backButton,
        @NonNull SuperEllipseImageView coverImage,
        @NonNull ConstraintLayout coverLayout,
        @NonNull SuperEllipseImageView avatarImage,
        @NonNull ConstraintLayout avatarLayout,
        @NonNull SuperEllipseImageView thumbnailImage,
        @NonNull ConstraintLayout thumbnailLayout,
        @NonNull SuperEllipseImageView badgeImage,
        @NonNull AppCompatImageView shareButton,
        @NonNull ConstraintLayout infoLayout,
        @NonNull ConstraintLayout summaryLayout,
        @NonNull FrameLayout progressFrame,
        @NonNull TextView descriptionText,
        @NonNull FrameLayout tabFrame,
        @NonNull LinearLayout tabContainer,
        @NonNull RecyclerView donationList,
        @NonNull ImageView heartIcon,
        @NonNull FrameLayout amountFrame,
        @NonNull TextView amountText,
        @NonNull ConstraintLayout amountLayout,
        @NonNull DSButtonView donateButton,
        @NonNull ConstraintLayout footerLayout,
        @NonNull TextView footerText,
        @NonNull ConstraintLayout socialLayout,
        @NonNull TextView socialText,
        @NonNull MotionLayout motionLayout,
        @NonNull TextView subtitleText,
        @NonNull NestedScrollView scrollView,
        @NonNull ItemRegularDonationBinding regularDonationOne,
        @NonNull FrameLayout oneTimeFrame,
        @NonNull TextView oneTimeText,
        @NonNull ConstraintLayout oneTimeLayout,
        @NonNull ItemRegularDonationBinding regularDonationTwo,
        @NonNull FrameLayout monthlyFrame,
        @NonNull TextView monthlyText,
        @NonNull SuperEllipseImageView organizationImage,
        @NonNull TextView organizationName,
        @NonNull ConstraintLayout organizationLayout,
        @NonNull ProgressBar progressBar,
        @NonNull SwitchMaterial recurringSwitch,
        @NonNull TextView recurringText,
        @NonNull ConstraintLayout recurringLayout,
        @NonNull TextView recurringHint,
        @NonNull Guideline centerGuideline,
        @NonNull AppCompatImageView closeButton,
        @NonNull TextView titleLabel,
        @NonNull TextView noteText,
        @NonNull TextView errorText,
        @NonNull TextView statusText
    ) {
        // Each argument is stored as given, with no lookup or check here; the non-null guarantee
        // comes entirely from bind.
        this.rootLayout = rootLayout;
        this.donationFrame = donationFrame;
        this.donationLayout = donationLayout;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.backButton = backButton;
        this.coverImage = coverImage;
        this.coverLayout = coverLayout;
        this.avatarImage = avatarImage;
        this.avatarLayout = avatarLayout;
        this.thumbnailImage = thumbnailImage;
        this.thumbnailLayout = thumbnailLayout;
        this.badgeImage = badgeImage;
        this.shareButton = shareButton;
        this.infoLayout = infoLayout;
        this.summaryLayout = summaryLayout;
        this.progressFrame = progressFrame;
        this.descriptionText = descriptionText;
        this.tabFrame = tabFrame;
        this.tabContainer = tabContainer;
        this.donationList = donationList;
        this.heartIcon = heartIcon;
        this.amountFrame = amountFrame;
        this.amountText = amountText;
        this.amountLayout = amountLayout;
        this.donateButton = donateButton;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.socialLayout = socialLayout;
        this.socialText = socialText;
        this.motionLayout = motionLayout;
        this.subtitleText = subtitleText;
        this.scrollView = scrollView;
        this.regularDonationOne = regularDonationOne;
        this.oneTimeFrame = oneTimeFrame;
        this.oneTimeText = oneTimeText;
        this.oneTimeLayout = oneTimeLayout;
        this.regularDonationTwo = regularDonationTwo;
        this.monthlyFrame = monthlyFrame;
        this.monthlyText = monthlyText;
        this.organizationImage = organizationImage;
        this.organizationName = organizationName;
        this.organizationLayout = organizationLayout;
        this.progressBar = progressBar;
        this.recurringSwitch = recurringSwitch;
        this.recurringText = recurringText;
        this.recurringLayout = recurringLayout;
        this.recurringHint = recurringHint;
        this.centerGuideline = centerGuideline;
        this.closeButton = closeButton;
        this.titleLabel = titleLabel;
        this.noteText = noteText;
        this.errorText = errorText;
        this.statusText = statusText;
    }

    /**
     * Returns the exact view bind was given, narrowed to CoordinatorLayout; after inflate with
     * attachToParent true, this is the same object that was added to the parent.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityCharityDetailsBinding bind(@NonNull View view) {
        // id is reassigned inside each lookup expression, so when a null check fails, the message
        // is built from the ID just searched and not from an earlier one.
        int id;
        // Lookups stop at the first missing view. For example, if both donationFrame and
        // statusText are absent, only donationFrame's ID is reported, and statusText is reported
        // only once donationFrame exists.
        FrameLayout donationFrame = ViewBindings.findChildViewById(view, (id = ViewIds.donationFrame));
        // getResourceName converts the ID to package:type/name for the message; if the ID has no
        // resource entry, it throws Resources.NotFoundException in place of the
        // NullPointerException.
        if (donationFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Each following pair repeats the find-then-check step. Adding a view means inserting such
        // a pair here plus a field, a constructor parameter, an assignment and a constructor
        // argument, all at the same position.
        ConstraintLayout donationLayout = ViewBindings.findChildViewById(view, (id = ViewIds.donationLayout));
        if (donationLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView titleText = ViewBindings.findChildViewById(view, (id = ViewIds.titleText));
        if (titleText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        SuperEllipseImageView logoImage = ViewBindings.findChildViewById(view, (id = ViewIds.logoImage));
        if (logoImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        AppCompatImageView backButton = ViewBindings.findChildViewById(view, (id = ViewIds.backButton));
        if (backButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        SuperEllipseImageView coverImage = ViewBindings.findChildViewById(view, (id = ViewIds.coverImage));
        if (coverImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout coverLayout = ViewBindings.findChildViewById(view, (id = ViewIds.coverLayout));
        if (coverLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        SuperEllipseImageView avatarImage = ViewBindings.findChildViewById(view, (id = ViewIds.avatarImage));
        if (avatarImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout avatarLayout = ViewBindings.findChildViewById(view, (id = ViewIds.avatarLayout));
        if (avatarLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        SuperEllipseImageView thumbnailImage = ViewBindings.findChildViewById(view, (id = ViewIds.thumbnailImage));
        if (thumbnailImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout thumbnailLayout = ViewBindings.findChildViewById(view, (id = ViewIds.thumbnailLayout));
        if (thumbnailLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        SuperEllipseImageView badgeImage = ViewBindings.findChildViewById(view, (id = ViewIds.badgeImage));
        if (badgeImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        AppCompatImageView shareButton = ViewBindings.findChildViewById(view, (id = ViewIds.shareButton));
        if (shareButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout infoLayout = ViewBindings.findChildViewById(view, (id = ViewIds.infoLayout));
        if (infoLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout summaryLayout = ViewBindings.findChildViewById(view, (id = ViewIds.summaryLayout));
        if (summaryLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        FrameLayout progressFrame = ViewBindings.findChildViewById(view, (id = ViewIds.progressFrame));
        if (progressFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView descriptionText = ViewBindings.findChildViewById(view, (id = ViewIds.descriptionText));
        if (descriptionText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        FrameLayout tabFrame = ViewBindings.findChildViewById(view, (id = ViewIds.tabFrame));
        if (tabFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        LinearLayout tabContainer = ViewBindings.findChildViewById(view, (id = ViewIds.tabContainer));
        if (tabContainer == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The search goes through the root's children and their descendants. If an ID occurs more
        // than once beneath the root, the first match in child order is the one bound.
        RecyclerView donationList = ViewBindings.findChildViewById(view, (id = ViewIds.donationList));
        if (donationList == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ImageView heartIcon = ViewBindings.findChildViewById(view, (id = ViewIds.heartIcon));
        if (heartIcon == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        FrameLayout amountFrame = ViewBindings.findChildViewById(view, (id = ViewIds.amountFrame));
        if (amountFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView amountText = ViewBindings.findChildViewById(view, (id = ViewIds.amountText));
        if (amountText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout amountLayout = ViewBindings.findChildViewById(view, (id = ViewIds.amountLayout));
        if (amountLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        DSButtonView donateButton = ViewBindings.findChildViewById(view, (id = ViewIds.donateButton));
        if (donateButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, (id = ViewIds.footerLayout));
        if (footerLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView footerText = ViewBindings.findChildViewById(view, (id = ViewIds.footerText));
        if (footerText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout socialLayout = ViewBindings.findChildViewById(view, (id = ViewIds.socialLayout));
        if (socialLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView socialText = ViewBindings.findChildViewById(view, (id = ViewIds.socialText));
        if (socialText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // A MotionLayout child is searched the same way as plain layouts, so nesting depth does
        // not matter as long as the view lies beneath the root.
        MotionLayout motionLayout = ViewBindings.findChildViewById(view, (id = ViewIds.motionLayout));
        if (motionLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView subtitleText = ViewBindings.findChildViewById(view, (id = ViewIds.subtitleText));
        if (subtitleText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        NestedScrollView scrollView = ViewBindings.findChildViewById(view, (id = ViewIds.scrollView));
        if (scrollView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The included row is fetched as a plain View and handed to the nested bind as that
        // binding's root; the null check here covers only the row's own ID.
        View regularDonationOneView = ViewBindings.findChildViewById(view, (id = ViewIds.regularDonationOne));
        if (regularDonationOneView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Any exception from the nested bind propagates out of this method unchanged, so a problem
        // inside the first row aborts the whole binding before any of the later lookups run.
        ItemRegularDonationBinding regularDonationOne = ItemRegularDonationBinding.bind(regularDonationOneView);
        FrameLayout oneTimeFrame = ViewBindings.findChildViewById(view, (id = ViewIds.oneTimeFrame));
        if (oneTimeFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView oneTimeText = ViewBindings.findChildViewById(view, (id = ViewIds.oneTimeText));
        if (oneTimeText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout oneTimeLayout = ViewBindings.findChildViewById(view, (id = ViewIds.oneTimeLayout));
        if (oneTimeLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Checked only after the three oneTime views, so a missing oneTimeLayout is reported
        // before anything about this second row.
        View regularDonationTwoView = ViewBindings.findChildViewById(view, (id = ViewIds.regularDonationTwo));
        if (regularDonationTwoView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Bound by its own call on its own found view, independently of the first row's binding.
        ItemRegularDonationBinding regularDonationTwo = ItemRegularDonationBinding.bind(regularDonationTwoView);
        FrameLayout monthlyFrame = ViewBindings.findChildViewById(view, (id = ViewIds.monthlyFrame));
        if (monthlyFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView monthlyText = ViewBindings.findChildViewById(view, (id = ViewIds.monthlyText));
        if (monthlyText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        SuperEllipseImageView organizationImage = ViewBindings.findChildViewById(view, (id = ViewIds.organizationImage));
        if (organizationImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView organizationName = ViewBindings.findChildViewById(view, (id = ViewIds.organizationName));
        if (organizationName == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout organizationLayout = ViewBindings.findChildViewById(view, (id = ViewIds.organizationLayout));
        if (organizationLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Typed as ProgressBar, so a different widget under this ID fails the assignment here with
        // ClassCastException even though it is present.
        ProgressBar progressBar = ViewBindings.findChildViewById(view, (id = ViewIds.progressBar));
        if (progressBar == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        SwitchMaterial recurringSwitch = ViewBindings.findChildViewById(view, (id = ViewIds.recurringSwitch));
        if (recurringSwitch == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView recurringText = ViewBindings.findChildViewById(view, (id = ViewIds.recurringText));
        if (recurringText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        ConstraintLayout recurringLayout = ViewBindings.findChildViewById(view, (id = ViewIds.recurringLayout));
        if (recurringLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView recurringHint = ViewBindings.findChildViewById(view, (id = ViewIds.recurringHint));
        if (recurringHint == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        Guideline centerGuideline = ViewBindings.findChildViewById(view, (id = ViewIds.centerGuideline));
        if (centerGuideline == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        AppCompatImageView closeButton = ViewBindings.findChildViewById(view, (id = ViewIds.closeButton));
        if (closeButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView titleLabel = ViewBindings.findChildViewById(view, (id = ViewIds.titleLabel));
        if (titleLabel == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView noteText = ViewBindings.findChildViewById(view, (id = ViewIds.noteText));
        if (noteText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView errorText = ViewBindings.findChildViewById(view, (id = ViewIds.errorText));
        if (errorText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // statusText is the last lookup, so its absence is reported only when every earlier view
        // is present.
        TextView statusText = ViewBindings.findChildViewById(view, (id = ViewIds.statusText));
        if (statusText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root cast happens only after all fifty-three lookups. A root that is not a
        // CoordinatorLayout but has every child fails here with ClassCastException, while a root
        // that lacks a child fails earlier with NullPointerException.
        return new ActivityCharityDetailsBinding(
            (CoordinatorLayout) view,
            donationFrame,
            donationLayout,
            titleText,
            logoImage,
            backButton,
            coverImage,
            coverLayout,
            avatarImage,
            avatarLayout,
            thumbnailImage,
            thumbnailLayout,
            badgeImage,
            shareButton,
            infoLayout,
            summaryLayout,
            progressFrame,
            descriptionText,
            tabFrame,
            tabContainer,
            donationList,
            heartIcon,
            amountFrame,
            amountText,
            amountLayout,
            donateButton,
            footerLayout,
            footerText,
            socialLayout,
            socialText,
            motionLayout,
            subtitleText,
            scrollView,
            regularDonationOne,
            oneTimeFrame,
            oneTimeText,
            oneTimeLayout,
            regularDonationTwo,
            monthlyFrame,
            monthlyText,
            organizationImage,
            organizationName,
            organizationLayout,
            progressBar,
            recurringSwitch,
            recurringText,
            recurringLayout,
            recurringHint,
            centerGuideline,
            closeButton,
            titleLabel,
            noteText,
            errorText,
            statusText
        );
    }

    /**
     * Passes a null parent and false, so the inflated root is left unattached and the layout
     * attributes written on its XML root are not applied.
     */
    @NonNull
    public static ActivityCharityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCharityDetailsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // With attachToRoot false, the inflater returns the layout's root instead of the parent,
        // which is the view bind must receive; the parent, if given, only supplies layout params.
        View view = inflater.inflate(LayoutIds.activityCharityDetails, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after attaching, so when a required view is missing, the inflated tree is
        // already inside parent at the moment the exception is thrown.
        return bind(view);
    }
}
