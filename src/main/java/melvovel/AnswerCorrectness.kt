/*
 * Three-way grading of an answer: correct, incorrect or partially correct.
 */
package melvovel

enum class AnswerCorrectness {
    CORRECT, INCORRECT, PARTIALLY_CORRECT
}
