package app.wallet.ui

/** The brand of a gift wallet's online card, one per gift occasion (WalletActions maps each occasion to its brand). */
enum class CardBrand {
    CULTURE,
    BIRTH,
    SCHOOL_START,
    CHILDREN_CHRISTMAS,
    WEDDING,
    RETIREMENT,
    FATHER_MOTHER_DAY,
    ADULT_CHRISTMAS,
    SANTA_OR_CATHERINE,
}
