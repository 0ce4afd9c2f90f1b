/*
 * Catalogue of logo images: each constant ties a drawable resource id, marked with @DrawableRes so
 * tools can check it, to a fixed width and height pair. Callers can then fetch an image and its
 * size together by constant. Constants are listed alphabetically by name, and that declaration
 * order is also the order of values() and of each ordinal.
 */
package app.wallet.ui

import androidx.annotation.DrawableRes

/**
 * Width and height are plain integers with no unit annotation. They differ per entry, for example
 * 80 by 11 against 24 by 24, so no shared aspect ratio can be assumed.
 */
enum class BrandLogo(@DrawableRes val icon: Int, val width: Int, val height: Int) {
    ACADOMIA(R.drawable.ic_logo_acadomia, 56, 14),
    ALLO_BEBE(R.drawable.ic_logo_allo_bebe, 53, 20),
    AMAZON(R.drawable.ic_logo_amazon, 66, 24),
    ASOS(R.drawable.ic_logo_asos, 48, 14),
    AUBERT(R.drawable.ic_logo_aubert, 56, 18),
    BOULANGER(R.drawable.ic_logo_boulanger, 80, 11),
    BRICO_DEPOT(R.drawable.ic_logo_brico_depot, 34, 21),
    CONFORAMA(R.drawable.ic_logo_conforama, 56, 9),
    CULTURA(R.drawable.ic_logo_cultura, 48, 20),
    DARTY(R.drawable.ic_logo_darty, 24, 24),
    DECATHLON(R.drawable.ic_logo_decathlon, 56, 16),
    DELIVEROO(R.drawable.ic_logo_deliveroo, 24, 26),
    DPAM(R.drawable.ic_logo_dpam, 48, 27),
    FNAC(R.drawable.ic_logo_fnac, 24, 25),
    HISTOIRE_DOR(R.drawable.ic_logo_histoire_dor, 72, 9),
    HM(R.drawable.ic_logo_h_m, 40, 26),
    LEROY_MERLIN(R.drawable.ic_logo_leroy_merlin, 40, 24),
    LIME(R.drawable.ic_logo_lime, 56, 20),
    MAISON_DU_MONDE(R.drawable.ic_logo_maison_du_monde, 56, 22),
    MARIONNAUD(R.drawable.ic_logo_marionnaud, 72, 20),
    NATALYS(R.drawable.ic_logo_natalys, 56, 14),
    NETFLIX(R.drawable.ic_logo_netflix, 72, 43),
    NIKE(R.drawable.ic_logo_nike, 64, 24),
    OKAIDI(R.drawable.ic_logo_okaidi, 80, 15),
    PICWICTOYS(R.drawable.ic_logo_picwictoys, 54, 19),
    SEAZON(R.drawable.ic_logo_seazon_1, 58, 13),
    SEPHORA(R.drawable.ic_logo_sephora, 48, 18),
    SNCF(R.drawable.ic_logo_sncf, 49, 26),
    SPOTIFY(R.drawable.ic_logo_spotify, 64, 22),
    SWAROVSKI(R.drawable.ic_logo_swarovski, 43, 23),
    UBER_EATS(R.drawable.ic_logo_uber_eats, 40, 18),
    VELOLAND(R.drawable.ic_logo_veloland, 60, 24),
    VERBAUDET(R.drawable.ic_logo_verbaudet, 64, 8),
    ZARA(R.drawable.ic_logo_zara, 48, 20)
}
