/*
 * Holds one question's results for the results screen. Pick covers choice and quiz questions with
 * per-choice labels, rounded percentages and the user's choices. Scale covers scale and eNPS
 * questions with bounds, end labels, the user's value and the audience average. Both share the
 * title, answer count and skipped flag.
 */
package answers

sealed class QuestionResult {
    abstract val questionTitle: String
    abstract val totalAnswer: Int
    abstract val isQuestionSkipped: Boolean
    data class Pick(
        override val questionTitle: String,
        override val totalAnswer: Int,
        override val isQuestionSkipped: Boolean,
        val choices: List<String>,
        val correctChoices: List<String>,
        val percentPerChoice: List<Int>,
        val userChoices: List<String>?
    ) : QuestionResult()
    data class Scale(
        override val questionTitle: String,
        override val totalAnswer: Int,
        override val isQuestionSkipped: Boolean,
        val minScale: Int,
        val scaleNumber: Int,
        val labelStart: String,
        val labelEnd: String,
        val userValue: Int?,
        val audienceValue: Double
    ) : QuestionResult()
}
