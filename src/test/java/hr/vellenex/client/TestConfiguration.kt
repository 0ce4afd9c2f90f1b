/*
 * Builds the JSON body that tests serve for the configuration request by joining two fixed key
 * lists into object members and wrapping them in a literal template. Callers use the exact text,
 * not just the values: CardJobsBase turns Google Pay on by replacing the substring
 * "google_pay_enabled":false.
 */
package hr.vellenex.client

/** The server's configuration (GET v0/configuration) as tests serve it: every URL at example.com, every feature on. */
fun configurationJson(): String {
    val urls = listOf(
        "cgps", "cgps_wallet", "cgps_gift", "cgps_meal_voucher", "cgps_social", "cgps_almetix_card", "website",
        "lunchrInstagram", "e_merchants", "faq_captcha", "faq_failed_payments", "faq_where_and_how_to_pay",
        "faq_meal_voucher_limit", "faq_linked_pay", "map_webapp", "gift_webapp", "wallet_gift_webapp", "travel_webapp",
        "page_webapp", "faq", "faq_gift_wallet", "new_request", "discover", "recover", "privacy", "cookies",
        "legal_notices", "terms_of_use",
    ).joinToString(",") { """"$it":"https://example.com/$it"""" }
    val features = listOf(
        "praise", "pot", "reimbursement", "notification", "messaging", "pulse", "directory", "job_title", "teams",
        "orgchart", "pro_events", "birthday_events", "activity", "new_card_ordering_design", "activity_feed",
        "individual_social_report", "page",
    ).joinToString(",") { """"$it":true""" }
    // The wallets FAQ object is appended after the joined URL members, inside urls; keep
    // "google_pay_enabled":false spelled exactly as it is, or the replace in CardJobsBase stops
    // matching.
    return """{"urls":{$urls,"wallets_faq":{"meal_voucher":"m","mobility":"m","gift":"g"}},
        "enabled_features":{$features},"google_pay_enabled":false,"topup_amount_min":10,"topup_amount_limit":500}"""
}
