/*
 * Models one survey question that is decoded from JSON through kotlinx.serialization and passed
 * between Android components as a Parcelable. The answer is the only mutable state: it is set
 * after construction and travels with the question when parcelled. writeToParcel and
 * SurveyQuestionCreator.createFromParcel must handle the fields in exactly the same order, so any
 * field added to one must be added to the other at the same position.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class SurveyQuestion(
    @SerialName("id") val questionId: String,
    @SerialName("type") private val fieldType: String,
    @SerialName("label") val label: String,
    @SerialName("raw_options") val rawOptions: List<RawOption>,
    @SerialName("is_optional") val isOptional: Boolean,
    @SerialName("position") val position: Int,
    @SerialName("comment_requirement") private val fieldCommentRequirement: String,
    @SerialName("survey_id") val surveyId: String? = null,
    private var answer: SurveyAnswer? = null
) : Parcelable {

    /**
     * valueOf runs on every access and throws IllegalArgumentException if the type string does not
     * match a QuestionType constant name exactly.
     */
    val questionType: QuestionType
        get() = QuestionType.valueOf(fieldType)

    /**
     * Options whose isCorrect is null count as not selected, so only options explicitly marked
     * true contribute their ids.
     */
    val selectedValues: List<String>
        get() = rawOptions.filter { it.isCorrect == true }.map { it.id }

    /**
     * The answer is a constructor property of this data class, so setting it also changes what
     * equals, hashCode and copy see.
     */
    fun setAnswer(answer: SurveyAnswer?) {
        this.answer = answer
    }

    fun getAnswer(): SurveyAnswer? = answer

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId)
        parcel.writeString(fieldType)
        parcel.writeString(label)
        // The count prefix tells the reader how many RawOption entries to read back.
        parcel.writeInt(rawOptions.size)
        rawOptions.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isOptional) 1 else 0)
        parcel.writeInt(position)
        parcel.writeString(fieldCommentRequirement)
        parcel.writeString(surveyId)
        // The 0/1 flag is written before the answer so that the reader knows whether an answer
        // follows.
        if (answer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            answer?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    // Quiz questions always count as having a correct option; other types only if any option marks it.
    fun hasCorrectOption(): Boolean = when (questionType) {
        QuestionType.QUIZ -> true
        else -> rawOptions.any { it.isCorrect == true }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyQuestion> =
            SurveyQuestionCreator()
    }

    class SurveyQuestionCreator : Parcelable.Creator<SurveyQuestion> {

        override fun createFromParcel(source: Parcel): SurveyQuestion {
            // The non-null assertions throw if these strings come back null, while surveyId is
            // read without one because it may be null.
            val questionId = source.readString()!!
            val fieldType = source.readString()!!
            val label = source.readString()!!
            val size = source.readInt()
            val rawOptions = ArrayList<RawOption>(size)
            for (i in 0 until size) {
                rawOptions.add(RawOption.CREATOR.createFromParcel(source))
            }
            val isOptional = source.readInt() != 0
            val position = source.readInt()
            val fieldCommentRequirement = source.readString()!!
            val surveyId = source.readString()
            val answer = if (source.readInt() != 0) {
                parcelableCreator<SurveyAnswer>().createFromParcel(source)
            } else {
                null
            }
            return SurveyQuestion(
                questionId = questionId,
                fieldType = fieldType,
                label = label,
                rawOptions = rawOptions,
                isOptional = isOptional,
                position = position,
                fieldCommentRequirement = fieldCommentRequirement,
                surveyId = surveyId,
                answer = answer
            )
        }

        override fun newArray(size: Int): Array<SurveyQuestion?> = arrayOfNulls(size)
    }
}
