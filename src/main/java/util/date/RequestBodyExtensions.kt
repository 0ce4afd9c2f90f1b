/*
 * Turns nullable values and string lists into OkHttp request bodies of a given media type, one
 * body per value.
 */
package util.date

import app.common.isTrue
import java.time.OffsetDateTime
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun List<String>.toStringListRequestBodies(mediaType: MediaType): List<RequestBody> {
	return map { string ->
		string.toRequestBody(mediaType)
	}
}

fun Boolean?.toBooleanRequestBody(mediaType: MediaType): RequestBody {
	return this.isTrue().toString().toRequestBody(mediaType)
}

fun Int?.toIntRequestBody(mediaType: MediaType): RequestBody {
	// A null Int becomes the text "null".
	return this.toString().toRequestBody(mediaType)
}

fun OffsetDateTime?.toDateTimeRequestBody(mediaType: MediaType): RequestBody {
	// A null date gives an empty body; otherwise formatDateTime's default formatter is used.
	return this?.formatDateTime().orEmpty().toRequestBody(mediaType)
}
