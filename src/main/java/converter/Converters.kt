package converter

import android.os.Parcel
import android.util.Base64
import androidx.room.TypeConverter
import hr.vellenex.core.remotemodels.messaging.MessagingSocialData
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.survey.SurveyResult
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Column types of the messaging database: dates as epoch milliseconds (UTC), social data and surveys as JSON,
 * a user's programs as their parcelled form.
 */
class Converters {
    /**
     * ignoreUnknownKeys lets stored JSON that has fields the current classes lack still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Sub-millisecond parts are dropped, and toDate returns the instant in UTC whatever the
     * original zone, so 12:00+02:00 comes back as 10:00Z.
     */
    @TypeConverter
    fun fromDate(value: ZonedDateTime): Long = value.toInstant().toEpochMilli()

    @TypeConverter
    fun toDate(value: Long): ZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneOffset.UTC)

    /**
     * A null value stays a null column and is never encoded.
     */
    @TypeConverter
    fun fromSocialData(value: MessagingSocialData?): String? = value?.let { json.encodeToString(it) }

    @TypeConverter
    fun toSocialData(value: String?): MessagingSocialData? = value?.let { json.decodeFromString<MessagingSocialData>(it) }

    @TypeConverter
    fun fromSurvey(value: SurveyResult?): String? = value?.let { json.encodeToString(it) }

    @TypeConverter
    fun toSurvey(value: String?): SurveyResult? = value?.let { json.decodeFromString<SurveyResult>(it) }

    /**
     * Bytes written by writeTypedList are read back only by createTypedArrayList with the same
     * CREATOR. The parcel is recycled in finally even when writing throws.
     */
    @TypeConverter
    fun fromPrograms(value: List<ProgramEntity>): String {
        val parcel = Parcel.obtain()
        try {
            parcel.writeTypedList(value)
            // NO_WRAP keeps the encoded string on one line, and toPrograms must decode it with the
            // same flag.
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
        } finally {
            parcel.recycle()
        }
    }

    @TypeConverter
    fun toPrograms(value: String): List<ProgramEntity> {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so it must be rewound
            // before reading.
            parcel.setDataPosition(0)
            // orEmpty turns a list the parcel recorded as null into an empty list.
            return parcel.createTypedArrayList(ProgramEntity.CREATOR).orEmpty()
        } finally {
            parcel.recycle()
        }
    }
}
