/*
 * Sealed set of questionnaire answer kinds, each tied to a questionId, so a when over Answer must
 * handle all five.
 */
package questionnaire

sealed class Answer {
    abstract val questionId: String
    /**
     * Because comment is declared outside the data-class constructors, equals, hashCode and copy
     * ignore it, and copy resets it to the empty default.
     */
    open var comment: String = ""

    data class SinglePick(
        override val questionId: String,
        val optionId: String,
    ) : Answer()

    data class MultiPick(
        override val questionId: String,
        val optionIds: List<String>,
    ) : Answer()

    data class FreeForm(
        override val questionId: String,
        val data: String,
    ) : Answer()

    data class Scale(
        override val questionId: String,
        val optionId: String,
    ) : Answer()

    data class Skipped(
        override val questionId: String,
    ) : Answer()
}
