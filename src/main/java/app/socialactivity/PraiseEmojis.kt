/*
 * Maps each praise category to a fixed list of suggested emoji strings through a when expression,
 * building a new list on each call. Many of the emojis appear in several categories.
 */
package app.socialactivity

import hr.vellenex.core.remotemodels.activities.PraiseCategory

/**
 * Emojis suggested for a praise of this category.
 */
fun PraiseCategory.emojis(): List<String> = when (this) {
    // The when has no else branch, so adding a constant to PraiseCategory stops this from
    // compiling until that constant gets its own list.
    PraiseCategory.CONGRATS -> listOf(
        "👏", "🙌", "🤝", "🥳", "🤩", "🎉", "🍾", "🤗", "🎊",
        "🎈", "💜", "💙", "\u270C\uFE0F", "💪", "🙏", "🤘", "🏅", "🥇", "⭐", "\u2764\uFE0F\u200D\uD83D\uDD25",
    )
    PraiseCategory.EGO_BOOST -> listOf(
        "👏","🙌","🤝","🥳","🤩","🎉","🍾","🤗","🎊","🎈","\u2764\uFE0F\u200D\uD83D\uDD25",
        "🧘","💜","💙","🎆","🎇","⭐","😎","\u270C\uFE0F"
    )
    // Entries written as escape sequences are still single strings, one suggestion each, however
    // many code units they span.
    PraiseCategory.THANKS -> listOf(
        "👏","🙌","🤝","👌","🤗","💜","💙","🔥","😘","👍","🙏","🙇\u200D\u2642\uFE0F","\uD83D\uDE47\u200D\u2640\uFE0F",
        "💪","😎","\u270C\uFE0F","🤩","🏅","🥇","🎈"
    )
    PraiseCategory.CELEBRATION -> listOf(
        "👏","🙌","🤝","🥳","🤩","🎉","🍾","🤗","🎊","🎈","💜","💙",
        "🔥","😘","🎆","🎇","⭐","😎","\u270C\uFE0F","🤟"
    )
    PraiseCategory.PRO_CELEBRATION -> listOf(
        "👏","🙌","🤝","🥳","🤩","🎉","🍾","🤗","🎊","🎈","💜","💙",
        "🔥","😘","🎆","🎇","\uD83D\uDD74","\uD83E\uDDD1\u200D\uD83D\uDCBC","💪","🤙"
    )
    PraiseCategory.BIRTHDAY -> listOf(
        "🎁","🎂","🍰","😘","🥳","🤩","🎉","🍾","🔥","\u2764\uFE0F","😍",
        "🙌","🎊","🎈","💜","💙","💌","🤪","🤗", "🤟"
    )
    PraiseCategory.PRO_ANNIVERSARY -> listOf(
        "👏","🙌","🤝","💪","🤙","👌","😎","🤩","🎉","🍾","🔥",
        "🎊","🎈","💜","💙","😘","🥳","💼","\uD83D\uDD74","\uD83E\uDDD1\u200D\uD83D\uDCBC"
    )
    PraiseCategory.WELCOME -> listOf(
        "🤗","🤟", "👋", "🍾", "🔥", "🎉", "🎊", "🤝", "\u270C\uFE0F", "🤟", "🙌", "👼", "✨",
        "💜", "💙", "💼", "\uD83D\uDD74", "\uD83E\uDDD1\u200D\uD83D\uDCBC", "⭐", "😎"
    )
    // OTHER is a branch like the rest, not a fallback: only the OTHER constant maps here.
    PraiseCategory.OTHER -> listOf(
        "👏","🙌","🤝","🥳","🤩","🎉","🍾","🤗","🎊","🎈",
        "💜","💙","🔥","😘","🎆","🎇","👍","💪","🤙","😎"
    )
}
