/*
 * Maps a nullable card to its type and layout enums by exact, case-sensitive name match.
 */
package hr.vellenex.core.remotemodels.card

fun LunchrCard?.toCardType(): LunchrCard.CardType {
    // A null card or a name with no matching entry gives UNKNOWN.
    return LunchrCard.CardType.entries.firstOrNull { it.name == this?.typeName() } ?: LunchrCard.CardType.UNKNOWN
}

fun LunchrCard?.toCardLayout(): LunchrCard.CardLayout {
    return LunchrCard.CardLayout.entries.firstOrNull { it.name == this?.layoutName() } ?: LunchrCard.CardLayout.MAIN
}
