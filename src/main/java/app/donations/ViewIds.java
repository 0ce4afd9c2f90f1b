/*
 * Keeps view ids as public static int fields of two kinds: numeric literals grouped by blank
 * lines, and fields copied from R.id when the class initialises. The bindings in this document
 * read only the R.id copies. They pass one to ViewBindings.findChildViewById for each required
 * child and, when a lookup fails, to getResourceName for the error text. No field is final, so any
 * caller may overwrite one, and every bind that runs afterwards looks up the new value.
 */
package app.donations;

import hr.vellenex.client.R;

/**
 * View resource ids.
 */
public final class ViewIds {
    
    /**
     * Literal groups never read R, so each field keeps exactly the number written here whatever
     * the resource table holds. The blank lines mean nothing to Java: the two fields below are
     * separate, and each can be read or reassigned on its own.
     */
    public static int id7f0a022e = 2131362350;
    public static int id7f0a05b2 = 2131363250;
    
    /**
     * The first read of any field here triggers initialisation of the whole class, which runs
     * every initialiser in it, the R.id copies included, before the read completes.
     */
    public static int id7f0a0237 = 2131362359;
    public static int id7f0a05b3 = 2131363251;
    
    public static int id7f0a0238 = 2131362360;
    public static int id7f0a05b4 = 2131363252;
    
    /**
     * Comparing one of these with a view's getId() is a plain int == check; equal ints match no
     * matter which field they came from.
     */
    public static int id7f0a0239 = 2131362361;
    public static int id7f0a05b5 = 2131363253;
    
    public static int id7f0a0250 = 2131362384;
    public static int id7f0a05b9 = 2131363257;
    
    /**
     * Annotation element values and switch case labels must be constant expressions, and a
     * non-final field is not one. These numbers can therefore appear only where an ordinary int
     * expression is allowed.
     */
    public static int id7f0a028a = 2131362442;
    public static int id7f0a05ba = 2131363258;
    
    public static int id7f0a028b = 2131362443;
    public static int id7f0a05bb = 2131363259;
    
    public static int id7f0a02a5 = 2131362469;
    public static int id7f0a061e = 2131363358;
    
    public static int id7f0a02a6 = 2131362470;
    public static int id7f0a061f = 2131363359;
    
    public static int id7f0a02b0 = 2131362480;
    public static int id7f0a0620 = 2131363360;
    
    public static int id7f0a02b1 = 2131362481;
    public static int id7f0a0621 = 2131363361;
    
    public static int id7f0a02b2 = 2131362482;
    public static int id7f0a0631 = 2131363377;
    
    public static int id7f0a02d2 = 2131362514;
    public static int id7f0a0632 = 2131363378;
    
    public static int id7f0a02d3 = 2131362515;
    public static int id7f0a0633 = 2131363379;
    
    public static int id7f0a02d4 = 2131362516;
    public static int id7f0a063f = 2131363391;
    
    public static int id7f0a02d5 = 2131362517;
    public static int id7f0a0640 = 2131363392;
    
    public static int id7f0a02d6 = 2131362518;
    public static int id7f0a0641 = 2131363393;
    
    public static int id7f0a02d7 = 2131362519;
    public static int id7f0a0642 = 2131363394;
    
    public static int id7f0a02d8 = 2131362520;
    public static int id7f0a0643 = 2131363395;
    
    public static int id7f0a02d9 = 2131362521;
    public static int id7f0a065b = 2131363419;
    
    public static int id7f0a02f0 = 2131362544;
    public static int id7f0a067f = 2131363455;
    
    public static int id7f0a034b = 2131362635;
    public static int id7f0a0693 = 2131363475;
    
    public static int id7f0a0351 = 2131362641;
    public static int id7f0a0694 = 2131363476;
    
    public static int id7f0a036e = 2131362670;
    public static int id7f0a0695 = 2131363477;
    
    public static int id7f0a0381 = 2131362689;
    public static int id7f0a0696 = 2131363478;
    
    public static int id7f0a03dc = 2131362780;
    public static int id7f0a0697 = 2131363479;
    
    /**
     * From this group on, most groups hold three fields; as before, grouping is only layout and
     * ties no field to another.
     */
    public static int id7f0a006f = 2131361903;
    public static int id7f0a03dd = 2131362781;
    public static int id7f0a0698 = 2131363480;
    
    public static int id7f0a0070 = 2131361904;
    public static int id7f0a03df = 2131362783;
    public static int id7f0a0699 = 2131363481;
    
    public static int id7f0a007e = 2131361918;
    public static int id7f0a03e1 = 2131362785;
    public static int id7f0a069a = 2131363482;
    
    public static int id7f0a007f = 2131361919;
    public static int id7f0a03e3 = 2131362787;
    public static int id7f0a069b = 2131363483;
    
    public static int id7f0a0080 = 2131361920;
    public static int id7f0a03e4 = 2131362788;
    public static int id7f0a069c = 2131363484;
    
    public static int id7f0a00b6 = 2131361974;
    public static int id7f0a03e5 = 2131362789;
    public static int id7f0a069d = 2131363485;
    
    public static int id7f0a00bc = 2131361980;
    public static int id7f0a03e6 = 2131362790;
    /**
     * Holds 2131363522, the same literal as ToolbarIds.id7f0a06c2. The two are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static int id7f0a06c2 = 2131363522;
    
    public static int id7f0a00de = 2131362014;
    public static int id7f0a03fd = 2131362813;
    public static int id7f0a06c6 = 2131363526;
    
    public static int id7f0a00e2 = 2131362018;
    public static int id7f0a03fe = 2131362814;
    public static int id7f0a06cb = 2131363531;
    
    public static int id7f0a0105 = 2131362053;
    public static int id7f0a03ff = 2131362815;
    public static int id7f0a072c = 2131363628;
    
    public static int id7f0a0106 = 2131362054;
    public static int id7f0a0430 = 2131362864;
    public static int id7f0a0732 = 2131363634;
    
    public static int id7f0a0107 = 2131362055;
    public static int id7f0a0431 = 2131362865;
    public static int id7f0a0733 = 2131363635;
    
    public static int id7f0a0108 = 2131362056;
    public static int id7f0a043e = 2131362878;
    public static int id7f0a0734 = 2131363636;
    
    public static int id7f0a0109 = 2131362057;
    public static int id7f0a046e = 2131362926;
    public static int id7f0a0787 = 2131363719;
    
    public static int id7f0a010a = 2131362058;
    public static int id7f0a0476 = 2131362934;
    
    public static int id7f0a0112 = 2131362066;
    public static int id7f0a04a7 = 2131362983;
    
    public static int id7f0a0114 = 2131362068;
    public static int id7f0a04a8 = 2131362984;
    
    public static int id7f0a0136 = 2131362102;
    public static int id7f0a04a9 = 2131362985;
    
    public static int id7f0a0137 = 2131362103;
    public static int id7f0a04aa = 2131362986;
    
    public static int id7f0a0138 = 2131362104;
    public static int id7f0a04ab = 2131362987;
    
    public static int id7f0a0148 = 2131362120;
    public static int id7f0a04c6 = 2131363014;
    
    public static int id7f0a01a9 = 2131362217;
    public static int id7f0a04d5 = 2131363029;
    
    public static int id7f0a01b6 = 2131362230;
    public static int id7f0a0565 = 2131363173;
    
    public static int id7f0a01be = 2131362238;
    public static int id7f0a0566 = 2131363174;
    
    public static int id7f0a01bf = 2131362239;
    public static int id7f0a058f = 2131363215;
    
    /**
     * Static initialisers run top to bottom, so every literal above is set before the first R.id
     * copy below is evaluated.
     */
    public static int id7f0a01c1 = 2131362241;
    public static int id7f0a05b1 = 2131363249;

    // Named ids, for the callers that look resources up by name.
    public static int a = R.id.a;
    /**
     * action_button and actionButton on the next line read different R.id fields, so they are not
     * interchangeable even though their names differ only in style. Using the wrong one looks up a
     * different view.
     */
    public static int action_button = R.id.action_button;
    public static int actionButton = R.id.actionButton;
    public static int actionContainer = R.id.actionContainer;
    public static int actionIcon = R.id.actionIcon;
    public static int actionImage = R.id.actionImage;
    public static int actionLabel = R.id.actionLabel;
    public static int actionText = R.id.actionText;
    public static int addCardTitle = R.id.addCardTitle;
    public static int address_input = R.id.address_input;
    public static int alertFrameBottom = R.id.alertFrameBottom;
    public static int alertFrameTop = R.id.alertFrameTop;
    public static int alertLabelBottom = R.id.alertLabelBottom;
    public static int alertLabelExtra = R.id.alertLabelExtra;
    public static int alertLabelLast = R.id.alertLabelLast;
    public static int alertLabelMiddle = R.id.alertLabelMiddle;
    public static int alertLabelTop = R.id.alertLabelTop;
    public static int amount_input = R.id.amount_input;
    /**
     * The first id ActivityReimbursementAmountBinding.bind checks. If the layout lacks it, that
     * bind stops at once and reports this id's resource name, whatever else is also missing.
     */
    public static int amount_label = R.id.amount_label;
    public static int amount_text = R.id.amount_text;
    public static int amountFrame = R.id.amountFrame;
    public static int amountLayout = R.id.amountLayout;
    public static int amountText = R.id.amountText;
    public static int app_bar = R.id.app_bar;
    public static int appBar = R.id.appBar;
    public static int appBarLayout = R.id.appBarLayout;
    public static int attach_icon = R.id.attach_icon;
    public static int attachmentProgressBar = R.id.attachmentProgressBar;
    public static int avatar_image = R.id.avatar_image;
    public static int avatarImage = R.id.avatarImage;
    public static int avatarLayout = R.id.avatarLayout;
    public static int avatarStack = R.id.avatarStack;
    public static int b = R.id.b;
    /**
     * b and B are separate fields because Java names are case-sensitive; each copies the R.id
     * field with the same spelling.
     */
    public static int B = R.id.B;
    public static int back_icon = R.id.back_icon;
    public static int backButton = R.id.backButton;
    public static int backgroundImage = R.id.backgroundImage;
    public static int badgeImage = R.id.badgeImage;
    public static int balanceText = R.id.balanceText;
    public static int bottomButton = R.id.bottomButton;
    public static int ouradviceSpendCta = R.id.ouradviceSpendCta;
    public static int beneficiary_details_container = R.id.beneficiary_details_container;
    public static int beneficiary_footer_text = R.id.beneficiary_footer_text;
    public static int beneficiary_subtitle_text = R.id.beneficiary_subtitle_text;
    public static int beneficiary_title_text = R.id.beneficiary_title_text;
    public static int billing_switch = R.id.billing_switch;
    public static int bottom_compose = R.id.bottom_compose;
    public static int bottom_divider = R.id.bottom_divider;
    public static int bottomDivider = R.id.bottomDivider;
    public static int bottomNavigation = R.id.bottomNavigation;
    public static int button = R.id.button;
    public static int c = R.id.c;
    public static int C = R.id.C;
    public static int cancelText = R.id.cancelText;
    public static int caption = R.id.caption;
    public static int card = R.id.card;
    public static int cardContainer = R.id.cardContainer;
    public static int cardImage = R.id.cardImage;
    public static int cardList = R.id.cardList;
    public static int cardNumberInput = R.id.cardNumberInput;
    public static int cardNumberLabel = R.id.cardNumberLabel;
    public static int cardView = R.id.cardView;
    public static int category_title = R.id.category_title;
    public static int centerGuideline = R.id.centerGuideline;
    public static int cgps = R.id.cgps;
    public static int character_counter = R.id.character_counter;
    public static int charity = R.id.charity;
    public static int chip = R.id.chip;
    public static int city_layout = R.id.city_layout;
    /**
     * Looked up by ActivityReimbursementAmountBinding.bind and assigned to an AppCompatImageView.
     * A view with this id but another class fails with ClassCastException rather than the
     * missing-view error.
     */
    public static int close_icon = R.id.close_icon;
    public static int closeButton = R.id.closeButton;
    public static int COLLECTIONS_BOOKMARK = R.id.COLLECTIONS_BOOKMARK;
    public static int compose_view = R.id.compose_view;
    public static int composeBottom = R.id.composeBottom;
    public static int composeTop = R.id.composeTop;
    public static int composeView = R.id.composeView;
    public static int congratulation_image = R.id.congratulation_image;
    public static int congratulation_message = R.id.congratulation_message;
    public static int congratulation_title = R.id.congratulation_title;
    public static int constraintLayout = R.id.constraintLayout;
    /**
     * Read only by PaymentOptionBinding.bind, which finds this view below the root. The other
     * bindings here take their container from the root itself and never read this field.
     */
    public static int container = R.id.container;
    /**
     * content_layout, read by ActivityReimbursementAmountBinding.bind, and contentLayout further
     * down are different R.id fields. Only the first one affects that bind.
     */
    public static int content_layout = R.id.content_layout;
    public static int contentContainer = R.id.contentContainer;
    public static int contentFrame = R.id.contentFrame;
    public static int contentGroup = R.id.contentGroup;
    public static int contentLayout = R.id.contentLayout;
    public static int continue_button = R.id.continue_button;
    public static int coordinatorLayout = R.id.coordinatorLayout;
    public static int countdown = R.id.countdown;
    public static int country_layout = R.id.country_layout;
    public static int coverImage = R.id.coverImage;
    public static int coverLayout = R.id.coverLayout;
    public static int currentCharityText = R.id.currentCharityText;
    public static int cvvInput = R.id.cvvInput;
    public static int cvvLabel = R.id.cvvLabel;
    public static int d = R.id.d;
    public static int date = R.id.date;
    public static int dateText = R.id.dateText;
    public static int description_text = R.id.description_text;
    public static int descriptionText = R.id.descriptionText;
    public static int designTitle = R.id.designTitle;
    public static int dialogContainer = R.id.dialogContainer;
    public static int dialogFooter = R.id.dialogFooter;
    public static int dialogMessage = R.id.dialogMessage;
    public static int dialogTitle = R.id.dialogTitle;
    public static int digitContainer = R.id.digitContainer;
    public static int divider = R.id.divider;
    public static int divider1 = R.id.divider1;
    public static int divider2 = R.id.divider2;
    public static int divider3 = R.id.divider3;
    public static int divider4 = R.id.divider4;
    public static int divider5 = R.id.divider5;
    public static int divider6 = R.id.divider6;
    public static int divider_1 = R.id.divider_1;
    public static int divider_2 = R.id.divider_2;
    public static int divider_3 = R.id.divider_3;
    public static int divider_4 = R.id.divider_4;
    public static int dividerView = R.id.dividerView;
    public static int donateButton = R.id.donateButton;
    public static int donation_description = R.id.donation_description;
    public static int donation_option = R.id.donation_option;
    public static int donation_subtitle = R.id.donation_subtitle;
    public static int donation_title = R.id.donation_title;
    public static int donationFrame = R.id.donationFrame;
    public static int donationLayout = R.id.donationLayout;
    public static int donationList = R.id.donationList;
    /**
     * Second check in ActivityPaymentVerificationBinding.bind. For example, a layout that has
     * title but not this view makes bind report dotted_line.
     */
    public static int dotted_line = R.id.dotted_line;
    public static int drag_view = R.id.drag_view;
    public static int dsButton = R.id.dsButton;
    public static int e = R.id.e;
    public static int edit_icon = R.id.edit_icon;
    public static int eighthLabel = R.id.eighthLabel;
    public static int emoji_list = R.id.emoji_list;
    public static int emojiText = R.id.emojiText;
    public static int emptyState = R.id.emptyState;
    public static int endGuideline = R.id.endGuideline;
    public static int error_text = R.id.error_text;
    public static int errorText = R.id.errorText;
    public static int eventFirstText = R.id.eventFirstText;
    public static int eventImage = R.id.eventImage;
    public static int eventSecondText = R.id.eventSecondText;
    public static int expiryHint = R.id.expiryHint;
    public static int expiryInput = R.id.expiryInput;
    public static int expiryLabel = R.id.expiryLabel;
    public static int f = R.id.f;
    public static int featureId = R.id.featureId;
    public static int feed = R.id.feed;
    public static int feedImage = R.id.feedImage;
    public static int feeText = R.id.feeText;
    public static int fifthContainer = R.id.fifthContainer;
    public static int fifthLabel = R.id.fifthLabel;
    public static int fifthText = R.id.fifthText;
    public static int first_compose_view = R.id.first_compose_view;
    public static int first_icon = R.id.first_icon;
    public static int first_option_layout = R.id.first_option_layout;
    public static int first_step_layout = R.id.first_step_layout;
    public static int firstContainer = R.id.firstContainer;
    public static int firstImage = R.id.firstImage;
    public static int firstLabel = R.id.firstLabel;
    public static int firstStackImage = R.id.firstStackImage;
    public static int firstText = R.id.firstText;
    /**
     * footer_text is checked by ActivityReimbursementAmountBinding.bind after payment_option has
     * been found and bound.
     */
    public static int footer_text = R.id.footer_text;
    public static int footerLayout = R.id.footerLayout;
    public static int footerText = R.id.footerText;
    public static int fourthContainer = R.id.fourthContainer;
    public static int fourthLabel = R.id.fourthLabel;
    public static int fourthText = R.id.fourthText;
    public static int fragment_container = R.id.fragment_container;
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int frameLayout = R.id.frameLayout;
    public static int g = R.id.g;
    public static int go_to_survey_button = R.id.go_to_survey_button;
    public static int gridImage = R.id.gridImage;
    public static int group = R.id.group;
    /**
     * Assigned to a Guideline in ActivityPaymentVerificationBinding.bind, so the view found under
     * this id must be that class.
     */
    public static int guideline = R.id.guideline;
    public static int guidelineEnd = R.id.guidelineEnd;
    public static int guidelineStart = R.id.guidelineStart;
    public static int h = R.id.h;
    public static int headerDivider = R.id.headerDivider;
    public static int headerFirstText = R.id.headerFirstText;
    public static int headerSecondText = R.id.headerSecondText;
    public static int headlineText = R.id.headlineText;
    public static int heartIcon = R.id.heartIcon;
    /**
     * Read by two binds, ActivityReimbursementAmountBinding.bind and
     * BottomSheetDialogDeclinePaymentBinding.bind. Reassigning this field changes what both look
     * up.
     */
    public static int helper_text = R.id.helper_text;
    public static int helperText = R.id.helperText;
    public static int hideActionButton = R.id.hideActionButton;
    public static int hideText = R.id.hideText;
    public static int hint_text = R.id.hint_text;
    public static int holderNameInput = R.id.holderNameInput;
    public static int holderNameLabel = R.id.holderNameLabel;
    public static int i = R.id.i;
    /**
     * icon and icon_view on the next line are distinct fields.
     * ActivityPaymentVerificationBinding.bind reads icon, and PaymentOptionBinding.bind reads
     * icon_view.
     */
    public static int icon = R.id.icon;
    /**
     * The first id PaymentOptionBinding.bind checks. When that bind is nested in the reimbursement
     * bind, a missing view here is the error the caller sees.
     */
    public static int icon_view = R.id.icon_view;
    public static int iconImage = R.id.iconImage;
    public static int image = R.id.image;
    public static int imageContainer = R.id.imageContainer;
    public static int imageView = R.id.imageView;
    public static int info_icon = R.id.info_icon;
    public static int infoLayout = R.id.infoLayout;
    public static int input_layout = R.id.input_layout;
    public static int j = R.id.j;
    public static int k = R.id.k;
    public static int l = R.id.l;
    public static int label = R.id.label;
    /**
     * label_text is PaymentOptionBinding.bind's second check, and it is assigned to a TextView.
     */
    public static int label_text = R.id.label_text;
    public static int leading_icon = R.id.leading_icon;
    /**
     * left_avatar and right_avatar are both looked up as SuperEllipseImageView by
     * ActivityReimbursementAmountBinding.bind, left first.
     */
    public static int left_avatar = R.id.left_avatar;
    public static int lineImage = R.id.lineImage;
    public static int list_container = R.id.list_container;
    /**
     * loading_group and second_loading_group each resolve to a ConstraintLayout Group in
     * ActivityPaymentVerificationBinding.bind; the second one is checked several steps later.
     */
    public static int loading_group = R.id.loading_group;
    public static int logoImage = R.id.logoImage;
    public static int m = R.id.m;
    public static int mapComposeView = R.id.mapComposeView;
    public static int mediaView = R.id.mediaView;
    public static int mention_card = R.id.mention_card;
    public static int mentions_input = R.id.mentions_input;
    public static int merchants_map = R.id.merchants_map;
    /**
     * message is checked by ActivityPaymentVerificationBinding.bind right after the root is taken
     * as the container.
     */
    public static int message = R.id.message;
    public static int message_input = R.id.message_input;
    public static int messageText = R.id.messageText;
    public static int messagingModuleZones = R.id.messagingModuleZones;
    public static int monthlyFrame = R.id.monthlyFrame;
    public static int monthlyText = R.id.monthlyText;
    public static int motionLayout = R.id.motionLayout;
    public static int N = R.id.N;
    public static int name = R.id.name;
    public static int name_input = R.id.name_input;
    public static int newCharityText = R.id.newCharityText;
    public static int note_input = R.id.note_input;
    public static int noteText = R.id.noteText;
    public static int noUpcomingSecondText = R.id.noUpcomingSecondText;
    public static int oneTimeFrame = R.id.oneTimeFrame;
    public static int oneTimeLayout = R.id.oneTimeLayout;
    public static int oneTimeText = R.id.oneTimeText;
    /**
     * options_layout must name a LinearLayoutCompat for ActivityReimbursementAmountBinding.bind,
     * which checks it second.
     */
    public static int options_layout = R.id.options_layout;
    public static int organizationImage = R.id.organizationImage;
    public static int organizationLayout = R.id.organizationLayout;
    public static int organizationName = R.id.organizationName;
    public static int overlayFrame = R.id.overlayFrame;
    public static int overlayView = R.id.overlayView;
    public static int P = R.id.P;
    /**
     * ActivityReimbursementAmountBinding.bind finds a plain View with this id and passes it to
     * PaymentOptionBinding.bind. That bind then checks icon_view, label_text, container and
     * value_text below it, so changing this field moves all four lookups to another subtree.
     */
    public static int payment_option = R.id.payment_option;
    public static int photoView = R.id.photoView;
    public static int pinCodeInput = R.id.pinCodeInput;
    public static int pinInput = R.id.pinInput;
    public static int pinTitle = R.id.pinTitle;
    public static int placeholderView = R.id.placeholderView;
    public static int placePrimaryText = R.id.placePrimaryText;
    public static int placeSecondaryText = R.id.placeSecondaryText;
    public static int postal_code_input = R.id.postal_code_input;
    public static int postalCodeInput = R.id.postalCodeInput;
    public static int postalCodeLabel = R.id.postalCodeLabel;
    public static int praise_shimmer = R.id.praise_shimmer;
    public static int primary_text = R.id.primary_text;
    public static int primaryImage = R.id.primaryImage;
    public static int primaryText = R.id.primaryText;
    /**
     * Assigned to a ProgressBar in ActivityPaymentVerificationBinding.bind.
     */
    public static int progress = R.id.progress;
    public static int progressBar = R.id.progressBar;
    public static int progressFrame = R.id.progressFrame;
    public static int progressIndicator = R.id.progressIndicator;
    /**
     * pulse_icon and second_pulse_icon both resolve to PulseImageView in
     * ActivityPaymentVerificationBinding.bind, checked third and ninth.
     */
    public static int pulse_icon = R.id.pulse_icon;
    /**
     * Checked third by BottomSheetDialogDeclinePaymentBinding.bind, which assigns the view found
     * here to an AppCompatEditText.
     */
    public static int reason_input = R.id.reason_input;
    public static int recurringHint = R.id.recurringHint;
    public static int recurringLayout = R.id.recurringLayout;
    public static int recurringSwitch = R.id.recurringSwitch;
    public static int recurringText = R.id.recurringText;
    public static int recyclerView = R.id.recyclerView;
    public static int referenceText = R.id.referenceText;
    public static int regularDonationOne = R.id.regularDonationOne;
    public static int regularDonationTwo = R.id.regularDonationTwo;
    /**
     * Checked right after left_avatar.
     */
    public static int right_avatar = R.id.right_avatar;
    public static int roundImage = R.id.roundImage;
    public static int ruleText = R.id.ruleText;
    public static int saveButton = R.id.saveButton;
    public static int scrollView = R.id.scrollView;
    public static int search_view = R.id.search_view;
    public static int searchComposeView = R.id.searchComposeView;
    public static int searchField = R.id.searchField;
    public static int searchInput = R.id.searchInput;
    public static int second_compose_view = R.id.second_compose_view;
    /**
     * The second_dotted_line, second_pulse_icon and second_loading_group lookups run back to back
     * in ActivityPaymentVerificationBinding.bind, each needing the same view class as its first
     * counterpart.
     */
    public static int second_dotted_line = R.id.second_dotted_line;
    public static int second_icon = R.id.second_icon;
    public static int second_loading_group = R.id.second_loading_group;
    public static int second_option_layout = R.id.second_option_layout;
    public static int second_pulse_icon = R.id.second_pulse_icon;
    public static int second_step_layout = R.id.second_step_layout;
    public static int secondary_text = R.id.secondary_text;
    public static int secondaryImage = R.id.secondaryImage;
    public static int secondaryText = R.id.secondaryText;
    public static int secondImage = R.id.secondImage;
    public static int secondLabel = R.id.secondLabel;
    public static int secondStackImage = R.id.secondStackImage;
    public static int secondText = R.id.secondText;
    public static int selectSubtitle = R.id.selectSubtitle;
    public static int selectTitle = R.id.selectTitle;
    public static int send_compose = R.id.send_compose;
    public static int settings_hint = R.id.settings_hint;
    public static int seventhLabel = R.id.seventhLabel;
    public static int seventhText = R.id.seventhText;
    public static int share_icon = R.id.share_icon;
    public static int shareButton = R.id.shareButton;
    public static int sheetComposeView = R.id.sheetComposeView;
    public static int sheetCoordinatorLayout = R.id.sheetCoordinatorLayout;
    public static int sheetImage = R.id.sheetImage;
    public static int shimmerLayout = R.id.shimmerLayout;
    public static int sixthContainer = R.id.sixthContainer;
    public static int sixthImage = R.id.sixthImage;
    public static int sixthLabel = R.id.sixthLabel;
    public static int sixthText = R.id.sixthText;
    public static int socialLayout = R.id.socialLayout;
    public static int socialText = R.id.socialText;
    public static int spaceEnd = R.id.spaceEnd;
    public static int spaceStart = R.id.spaceStart;
    public static int stackImage = R.id.stackImage;
    public static int startGuideline = R.id.startGuideline;
    public static int status = R.id.status;
    public static int statusText = R.id.statusText;
    public static int step_text = R.id.step_text;
    public static int street_layout = R.id.street_layout;
    /**
     * Read by both ActivityReimbursementAmountBinding.bind and
     * BottomSheetDialogDeclinePaymentBinding.bind, each assigning the view found to DSButtonView.
     * It is the first check in the bottom sheet bind.
     */
    public static int submit_button = R.id.submit_button;
    public static int submitButton = R.id.submitButton;
    public static int subtitle = R.id.subtitle;
    /**
     * subtitle_text is checked by ActivityReimbursementAmountBinding.bind straight after
     * title_text.
     */
    public static int subtitle_text = R.id.subtitle_text;
    public static int subtitle_view = R.id.subtitle_view;
    public static int subtitleText = R.id.subtitleText;
    public static int summaryLayout = R.id.summaryLayout;
    public static int superEllipseImage = R.id.superEllipseImage;
    public static int survey_name = R.id.survey_name;
    public static int survey_subtitle = R.id.survey_subtitle;
    public static int survey_title = R.id.survey_title;
    public static int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static int tabContainer = R.id.tabContainer;
    public static int tabFrame = R.id.tabFrame;
    public static int tertiary_text = R.id.tertiary_text;
    public static int textOne = R.id.textOne;
    public static int textThree = R.id.textThree;
    public static int textTwo = R.id.textTwo;
    public static int textView = R.id.textView;
    public static int third_icon = R.id.third_icon;
    public static int third_option_layout = R.id.third_option_layout;
    public static int thirdContainer = R.id.thirdContainer;
    public static int thirdImage = R.id.thirdImage;
    public static int thirdLabel = R.id.thirdLabel;
    public static int thirdText = R.id.thirdText;
    public static int thumbnail = R.id.thumbnail;
    public static int thumbnailImage = R.id.thumbnailImage;
    public static int thumbnailLayout = R.id.thumbnailLayout;
    public static int timeText = R.id.timeText;
    /**
     * The first check in ActivityPaymentVerificationBinding.bind, so if this view is missing it is
     * the one reported, whatever else is also absent.
     */
    public static int title = R.id.title;
    /**
     * Read by both ActivityReimbursementAmountBinding.bind and
     * BottomSheetDialogDeclinePaymentBinding.bind, each assigning the view found to TextView.
     */
    public static int title_text = R.id.title_text;
    public static int title_view = R.id.title_view;
    public static int titleLabel = R.id.titleLabel;
    public static int titleText = R.id.titleText;
    public static int todayButton = R.id.todayButton;
    public static int todayFirstText = R.id.todayFirstText;
    public static int todayImage = R.id.todayImage;
    public static int todaySecondText = R.id.todaySecondText;
    public static int todayThirdText = R.id.todayThirdText;
    /**
     * The last check in ActivityReimbursementAmountBinding.bind, and the found view must be a
     * MaterialToolbar; it is reached only when every earlier lookup, including the nested payment
     * option bind, has passed.
     */
    public static int toolbar = R.id.toolbar;
    public static int top_compose = R.id.top_compose;
    public static int top_divider = R.id.top_divider;
    public static int totalText = R.id.totalText;
    public static int trailing_icon = R.id.trailing_icon;
    public static int U = R.id.U;
    public static int V = R.id.V;
    /**
     * The last of the four lookups in PaymentOptionBinding.bind.
     */
    public static int value_text = R.id.value_text;
    public static int videoView = R.id.videoView;
    public static int viewPager = R.id.viewPager;
    public static int w = R.id.w;
    public static int walletView = R.id.walletView;
    /**
     * The last check in ActivityPaymentVerificationBinding.bind; only after a WebView is found
     * with this id does that bind call the constructor.
     */
    public static int web_view = R.id.web_view;
    public static int y = R.id.y;
}
