package app.wallet.ui

/**
 * The brand of a gift wallet's online card, one per gift occasion (WalletActions maps each occasion to its brand), with the
 * three shop logos that its onboarding card shows (main, side, footer). Nothing in the tree tells which shops each occasion
 * shows: these are picked from BrandLogo's shops by their trade.
 */
enum class CardBrand(val mainLogo: BrandLogo, val sideLogo: BrandLogo, val footerLogo: BrandLogo) {
    CULTURE(BrandLogo.FNAC, BrandLogo.CULTURA, BrandLogo.SPOTIFY),
    BIRTH(BrandLogo.ALLO_BEBE, BrandLogo.NATALYS, BrandLogo.VERBAUDET),
    SCHOOL_START(BrandLogo.DECATHLON, BrandLogo.OKAIDI, BrandLogo.ACADOMIA),
    CHILDREN_CHRISTMAS(BrandLogo.PICWICTOYS, BrandLogo.DPAM, BrandLogo.OKAIDI),
    WEDDING(BrandLogo.MAISON_DU_MONDE, BrandLogo.CONFORAMA, BrandLogo.BOULANGER),
    RETIREMENT(BrandLogo.LEROY_MERLIN, BrandLogo.BRICO_DEPOT, BrandLogo.DARTY),
    FATHER_MOTHER_DAY(BrandLogo.SEPHORA, BrandLogo.MARIONNAUD, BrandLogo.HISTOIRE_DOR),
    ADULT_CHRISTMAS(BrandLogo.AMAZON, BrandLogo.FNAC, BrandLogo.DARTY),
    SANTA_OR_CATHERINE(BrandLogo.SWAROVSKI, BrandLogo.ZARA, BrandLogo.HM),
}
