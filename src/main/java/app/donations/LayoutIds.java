/*
 * Keeps layout ids as public static int fields, first as numeric literals and then as copies of
 * R.layout fields taken when the class initialises. The binding classes in this document read four
 * of the copies, each passing its field to LayoutInflater.inflate, so the value a field holds at
 * call time decides which layout gets built. No field is final, so any caller can reassign one.
 * Several names copy the same R.layout field and so start out equal.
 */
package app.donations;

import hr.vellenex.client.R;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    
    /**
     * These literals are independent of R: each keeps the number written here whatever R.layout
     * holds. None is a constant expression, so none can be a switch case label or an annotation
     * value.
     */
    public static int layout7f0d0020 = 2131558432;
    
    public static int layout7f0d0021 = 2131558433;
    
    public static int layout7f0d0023 = 2131558435;
    
    public static int layout7f0d003a = 2131558458;
    
    public static int layout7f0d003e = 2131558462;
    
    public static int layout7f0d01b0 = 2131558832;
    
    public static int layout7f0d01b1 = 2131558833;
    
    public static int layout7f0d01b2 = 2131558834;
    
    public static int layout7f0d01b3 = 2131558835;
    
    public static int layout7f0d01b4 = 2131558836;
    
    public static int layout7f0d032b = 2131559211;
    
    /**
     * Static initialisers run top to bottom, so every literal above holds its value before the
     * first R.layout copy below is evaluated.
     */
    public static int layout7f0d0340 = 2131559232;

    // Named ids, for the callers that look resources up by name.
    public static int actionButton = R.layout.action_button;
    public static int actionPrimary = R.layout.action_primary;
    public static int actionSecondary = R.layout.action_secondary;
    public static int activity_congratulation = R.layout.activity_congratulation;
    public static int activity_customize = R.layout.activity_customize;
    public static int activity_onboarding_kyc = R.layout.activity_onboarding_kyc;
    /**
     * ActivityPaymentVerificationBinding.inflate passes this field to LayoutInflater.inflate.
     * Changing it makes that inflate build a different layout, and bind then throws unless the new
     * root contains every view id it checks.
     */
    public static int activity_payment_verification = R.layout.activity_payment_verification;
    /**
     * Read by ActivityReimbursementAmountBinding.inflate in the same way; the layout it names
     * needs a ConstraintLayout root, because bind casts the root to that type.
     */
    public static int activity_reimbursement_amount = R.layout.activity_reimbursement_amount;
    public static int activity_small_change = R.layout.activity_small_change;
    public static int activity_user_tax_address = R.layout.activity_user_brame_dex;
    /**
     * activityBig and the fields after it copy R.layout entries with different names, such as
     * item_feed_activity_big, so a field's name need not match the R.layout name it reads; check
     * the right-hand side before using one.
     */
    public static int activityBig = R.layout.item_feed_activity_big;
    public static int activityBigPlaceholder = R.layout.item_feed_activity_big_placeholder;
    public static int activityCgps = R.layout.activity_cgps;
    public static int activityCharity = R.layout.activity_charity;
    public static int activityCharityDetails = R.layout.activity_charity_details;
    public static int activityBelteTixPlatformSelection = R.layout.activity_belte_tix_platform_selection;
    public static int activityEvviNo = R.layout.activity_evvi_no;
    public static int activityFeed = R.layout.activity_feed;
    public static int activityMain = R.layout.activity_main;
    public static int activityMultiWallet = R.layout.activity_multi_wallet;
    public static int activityNewBalanceDetails = R.layout.activity_new_balance_details;
    public static int activityPlacePicker = R.layout.activity_place_picker;
    public static int activityPulse = R.layout.activity_pulse;
    public static int activitySca = R.layout.activity_sca;
    public static int activitySingleWallet = R.layout.activity_single_wallet;
    public static int activitySmall = R.layout.item_feed_activity_small;
    public static int activityUserSelection = R.layout.activity_user_selection;
    public static int alertImportantMessage = R.layout.alert_important_message;
    public static int attachmentActivity = R.layout.messaging_activity_attachment;
    /**
     * Read by BottomSheetDialogDeclinePaymentBinding.inflate; that bind casts the root to
     * LinearLayoutCompat instead, so this layout's root type differs from the other bound layouts.
     */
    public static int bottom_sheet_dialog_decline_payment = R.layout.bottom_sheet_dialog_decline_payment;
    public static int bottomSheetChoice = R.layout.fragment_bottom_sheet_add_card_choice;
    public static int bottomSheetFragmentCvv = R.layout.bottom_sheet_fragment_cvv;
    public static int cardActivityDisplayCards = R.layout.card_activity_display_cards;
    public static int cardDesignTab = R.layout.card_design_tab;
    public static int cardselectionItemPaymentMethodTitle = R.layout.cardselection_item_payment_method_title;
    public static int cardselectionItemPaymentMethodWarning = R.layout.cardselection_item_payment_method_warning;
    public static int cardselectionViewSelect = R.layout.cardselection_view_select;
    public static int charityDialog = R.layout.charity_dialog;
    public static int chartBackground = R.layout.chart_backround;
    public static int createDirectActivity = R.layout.messaging_activity_create_direct;
    public static int createPublicActivity = R.layout.messaging_activity_create_public;
    public static int createPublicGuestsActivity = R.layout.messaging_activity_create_public_guests;
    public static int creditcardselectionFragmentAddDialog = R.layout.creditcardselection_fragment_add_dialog;
    public static int designChoice = R.layout.main_card_design_choice;
    public static int dialog_confirm_beneficiary = R.layout.dialog_confirm_beneficiary;
    public static int dialog_donation = R.layout.dialog_donation;
    public static int dialog_edit_donation_settings = R.layout.dialog_edit_donation_settings;
    public static int dialogDeleteYesNo = R.layout.dialog_delete_yes_no;
    /**
     * event and itemFeedEvent both copy R.layout.item_feed_event, so they start equal. They stay
     * separate fields, and reassigning one leaves the other as it was.
     */
    public static int event = R.layout.item_feed_event;
    public static int eventToday = R.layout.item_feed_event_today;
    public static int feedEmptyStateNoFeature = R.layout.feed_empty_state_no_feature;
    public static int fragmentDialogCreateActivity = R.layout.fragment_dialog_create_activity;
    public static int fragmentEvviNo = R.layout.fragment_evvi_no;
    public static int fragmentFeed = R.layout.fragment_feed;
    public static int fragmentOperationDetail = R.layout.fragment_operation_detail;
    /**
     * header and item_feed_header likewise both copy R.layout.item_feed_header.
     */
    public static int header = R.layout.item_feed_header;
    public static int headerPlaceholder = R.layout.item_feed_header_placeholder;
    /**
     * hideEvent and item_feed_hide_event share R.layout.item_feed_hide_event the same way.
     */
    public static int hideEvent = R.layout.item_feed_hide_event;
    public static int homeMessagingActivity = R.layout.messaging_activity_home_messaging;
    public static int inappMessageView = R.layout.inapp_message_view;
    public static int inviteActivity = R.layout.messaging_activity_invite;
    public static int item_current_activity = R.layout.item_current_activity;
    /**
     * item_default_place and itemDefaultPlace both copy R.layout.item_default_place, and
     * item_place and itemPlace both copy R.layout.item_place. Either name in a pair gives the same
     * layout until one of them is reassigned.
     */
    public static int item_default_place = R.layout.item_default_place;
    public static int item_feed_header = R.layout.item_feed_header;
    public static int item_feed_hide_event = R.layout.item_feed_hide_event;
    public static int item_feed_pulse = R.layout.item_feed_pulse;
    public static int item_feed_spacer = R.layout.item_feed_spacer;
    public static int item_feed_subheader = R.layout.item_feed_subheader;
    public static int item_feed_today_celebrations = R.layout.item_feed_today_celebrations;
    public static int item_feed_upcoming_activity = R.layout.item_feed_upcoming_activity;
    public static int item_place = R.layout.item_place;
    public static int itemDefaultPlace = R.layout.item_default_place;
    public static int itemFeedEvent = R.layout.item_feed_event;
    public static int itemLoadingFooterState = R.layout.item_loading_footer_state;
    public static int itemPasswordStrengthRule = R.layout.item_password_strength_rule;
    public static int itemPlace = R.layout.item_place;
    public static int messaging_activity_messaging = R.layout.messaging_activity_messaging;
    public static int messaging_activity_program_selection = R.layout.messaging_activity_velda_rel;
    public static int messaging_fragment_emoji_menu = R.layout.messaging_fragment_emoji_menu;
    public static int messaging_fragment_home_messaging = R.layout.messaging_fragment_home_messaging;
    public static int messaging_fragment_messaging = R.layout.messaging_fragment_messaging;
    public static int messaging_fragment_select_users = R.layout.messaging_fragment_select_users;
    public static int messaging_item_emoji = R.layout.messaging_item_emoji;
    public static int messaging_item_emoji_with_category = R.layout.messaging_item_emoji_with_category;
    public static int messaging_shimmer_praise = R.layout.messaging_shimmer_praise;
    public static int messaging_view_compose_zone = R.layout.messaging_view_compose_zone;
    public static int messaging_view_drag = R.layout.messaging_view_drag;
    public static int messaging_view_toolbar_divider = R.layout.messaging_view_toolbar_divider;
    public static int nonSelectableChip = R.layout.non_selectable_chip;
    public static int noUpcomingEventPlaceholder = R.layout.item_feed_no_upcoming_event_placeholder;
    /**
     * PaymentOptionBinding.inflate builds from this field. ActivityReimbursementAmountBinding.bind
     * instead hands PaymentOptionBinding.bind a view it found by ViewIds.payment_option, so that
     * path never reads this field.
     */
    public static int payment_option = R.layout.payment_option;
    public static int pinChoice = R.layout.fragment_add_main_card_pin_choice;
    public static int placeholderItem = R.layout.placeholder_item;
    /**
     * Despite its constant-style name, PROGRAM_ENTITY_CHECK is neither final nor a constant
     * expression, and it can be reassigned like every other field here.
     */
    public static int PROGRAM_ENTITY_CHECK = R.layout.item_program_entity_check;
    public static int summary = R.layout.fragment_add_main_card_summary;
    public static int widgetChipGroupLimited = R.layout.widget_chip_group_limited;
    public static int widgetPinCodeEdittext = R.layout.widget_pin_code_edittext;
    public static int widgetPinCodeEdittextDigit = R.layout.widget_pin_code_edittext_digit;
}
