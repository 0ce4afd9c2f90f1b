/*
 * Builds the app's Json configuration, with lenient parsing, ignored unknown keys and coerced
 * invalid values. It also registers contextual serializers for OffsetDateTime, LocalDate, Date and
 * Vendor. Each call returns a new Json instance.
 */
package app.serialization

import app.card.Vendor
import app.card.VendorSerializer
import app.serialization.time.DateSerializer
import app.serialization.time.LocalDateSerializer
import app.serialization.time.OffsetDateTimeSerializer
import java.time.LocalDate
import java.time.OffsetDateTime
import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

class JsonProvider {
    fun createJson() = Json {
        isLenient = true
        ignoreUnknownKeys = true
        // Replaces null for non-nullable properties, and unknown enum values, with the property's
        // default where one is declared.
        coerceInputValues = true
        serializersModule = SerializersModule {
            // Serializers for date and time types.
            contextual(OffsetDateTime::class, OffsetDateTimeSerializer)
            contextual(LocalDate::class, LocalDateSerializer)
            contextual(Date::class, DateSerializer)

            // Serializer for the card vendor
            contextual(Vendor::class, VendorSerializer)
        }
    }
}
