/*
 * A question with its answers, a skip flag and a single- or multiple-choice type.
 */
package app.recipe

data class Question(
    val id: Int,
    val title: String,
    val skippable: Boolean,
    val answers: List<Answer>,
    val type: QuestionType2
) {
    enum class QuestionType2 {
        SingleChoice,
        MultipleChoice
    }
}
