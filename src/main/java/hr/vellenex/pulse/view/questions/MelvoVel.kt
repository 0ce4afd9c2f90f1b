/*
 * Turns a raw SurveyQuestion into one of three question kinds that the question screens use: a
 * scale, a pick list (multi, single or quiz) or a free-form text question. Callers go through
 * create(), which picks the kind from the question type and copies the question's stored answer
 * into the shared answer property. Each kind is Parcelable and writes its fields in the same order
 * its CREATOR reads them back.
 */
package hr.vellenex.pulse.view.questions

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.survey.QuestionType
import hr.vellenex.core.remotemodels.survey.SurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyQuestion
import survey.options.getFirstOptionText
import survey.options.getFirstOptionValue
import survey.options.getLastOptionText
import survey.options.getLastOptionValue

sealed class MelvoVel : Parcelable {

    abstract val surveyQuestion: SurveyQuestion

    /**
     * Set by create() and changeable afterwards, but no writeToParcel here writes it, so an
     * instance rebuilt from a parcel starts with null.
     */
    var answer: SurveyAnswer? = null

    // Null when no option or more than one option has the given id
    fun findOption(optionId: String) = surveyQuestion.rawOptions
        .singleOrNull { it.id == optionId }

    /**
     * The defaults read both ends of rawOptions: minScale and labelStart come from the last
     * option, scaleNumber and labelEnd from the first.
     */
    data class ScaleQuestion(
        override val surveyQuestion: SurveyQuestion,
        val minScale: Int = surveyQuestion.rawOptions.getLastOptionValue(),
        val scaleNumber: Int = surveyQuestion.rawOptions.getFirstOptionValue(),
        val labelStart: String = surveyQuestion.rawOptions.getLastOptionText(),
        val labelEnd: String = surveyQuestion.rawOptions.getFirstOptionText(),
    ) : MelvoVel() {
        override fun describeContents(): Int = 0

        /**
         * The order must match createFromParcel: question, minScale, scaleNumber, labelStart,
         * labelEnd.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(surveyQuestion, flags)
            parcel.writeInt(minScale)
            parcel.writeInt(scaleNumber)
            parcel.writeString(labelStart)
            parcel.writeString(labelEnd)
        }

        companion object {

            @Suppress("DEPRECATION")
            @JvmField
            val CREATOR: Parcelable.Creator<ScaleQuestion> =
                object : Parcelable.Creator<ScaleQuestion> {
                    // The two readInt calls fill minScale then scaleNumber by position, so they
                    // bypass the option-derived defaults.
                    override fun createFromParcel(parcel: Parcel) = ScaleQuestion(
                        parcel.readParcelable(ScaleQuestion::class.java.classLoader)!!,
                        parcel.readInt(), parcel.readInt(),
                        parcel.readString()!!, parcel.readString()!!
                    )

                    override fun newArray(size: Int): Array<ScaleQuestion?> = arrayOfNulls(size)
                }
        }
    }

    data class PickQuestion(
        override val surveyQuestion: SurveyQuestion,
        val type: PickMode,
    ) : MelvoVel() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(surveyQuestion, flags)
            // The enum is stored by name, so renaming a PickMode constant stops older parcels from
            // being restored by valueOf below.
            parcel.writeString(type.name)
        }

        /**
         * True only in QUIZ mode once an answer is present, for example one taken from the
         * question in create().
         */
        fun hasQuizAnswer() = type == PickMode.QUIZ && answer != null

        companion object {
            @Suppress("DEPRECATION")
            @JvmField
            val CREATOR: Parcelable.Creator<PickQuestion> =
                object : Parcelable.Creator<PickQuestion> {
                    override fun createFromParcel(parcel: Parcel) = PickQuestion(
                        parcel.readParcelable(PickQuestion::class.java.classLoader)!!,
                        PickMode.valueOf(parcel.readString()!!)
                    )

                    override fun newArray(size: Int): Array<PickQuestion?> = arrayOfNulls(size)
                }
        }

        enum class PickMode { MULTI, SINGLE, QUIZ }
    }

    data class FreeFormQuestion(
        override val surveyQuestion: SurveyQuestion,
    ) : MelvoVel() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(surveyQuestion, flags)
        }

        companion object {
            @Suppress("DEPRECATION")
            @JvmField
            val CREATOR: Parcelable.Creator<FreeFormQuestion> =
                object : Parcelable.Creator<FreeFormQuestion> {
                    override fun createFromParcel(parcel: Parcel) = FreeFormQuestion(
                        parcel.readParcelable(FreeFormQuestion::class.java.classLoader)!!
                    )

                    override fun newArray(size: Int): Array<FreeFormQuestion?> = arrayOfNulls(size)
                }
        }
    }

    companion object {
        /**
         * The when is used as a value, so every QuestionType needs a branch here, and adding a
         * type breaks compilation until it is mapped.
         */
        fun create(question: SurveyQuestion): MelvoVel {
            val melvoVel = when (question.questionType) {
                QuestionType.SCALE, QuestionType.ENPS -> ScaleQuestion(question)

                QuestionType.SINGLE_PICK -> PickQuestion(question, PickQuestion.PickMode.SINGLE)

                // A multi-pick question that marks a correct option is handled as a quiz, the same
                // as QuestionType.QUIZ.
                QuestionType.MULTI_PICK -> when {
                    question.hasCorrectOption() -> PickQuestion(question, PickQuestion.PickMode.QUIZ)
                    else -> PickQuestion(question, PickQuestion.PickMode.MULTI)
                }

                QuestionType.QUIZ -> PickQuestion(question, PickQuestion.PickMode.QUIZ)

                QuestionType.FREE_FORM -> FreeFormQuestion(question)
            }
            // The answer is assigned after construction because it sits on the base class, not in
            // any subclass constructor.
            melvoVel.answer = question.getAnswer()
            return melvoVel
        }
    }
}
