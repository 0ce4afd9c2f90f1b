/*
 * Runs ML Kit Latin text recognition on encoded image bytes and returns the text of each
 * recognised block in order. It returns null when the bytes are empty, cannot be decoded into a
 * bitmap, or recognition fails. The Task listener API is bridged into a coroutine with
 * suspendCoroutine, running on Dispatchers.Default.
 */
package app.wallet3

import android.graphics.BitmapFactory
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OcrRecognizer {

    suspend fun recognize(decodedBytes: ByteArray): List<String>? {
        return withContext(Dispatchers.Default) {
            suspendCoroutine<List<String>?> { continuation ->
                if (decodedBytes.isEmpty()) {
                    continuation.resume(null)
                } else {
                    val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                    if (bitmap == null) {
                        continuation.resume(null)
                        // Leaves the lambda right after resuming, so no recognizer is created for
                        // an undecodable image.
                        return@suspendCoroutine
                    }
                    val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                    // Rotation 0 treats the bitmap as already upright.
                    val inputImage = InputImage.fromBitmap(bitmap, 0)
                    // A new client is made on each call, and the complete listener closes it after
                    // either success or failure.
                    recognizer.process(inputImage)
                        .addOnSuccessListener { visionText ->
                            continuation.resume(visionText.textBlocks.map { it.text })
                        }.addOnFailureListener { exception ->
                            continuation.resume(null)
                            Timber.e(exception, "OCR error : ${exception.message}")
                        }.addOnCompleteListener { recognizer.close() }
                }
            }
        }
    }
}
