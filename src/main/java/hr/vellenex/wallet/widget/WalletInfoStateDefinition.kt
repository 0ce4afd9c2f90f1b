/*
 * Keeps one WalletInfo value for the Glance widgets in a single DataStore file, stored as JSON
 * through the shared json instance. Whatever fileKey Glance passes, every widget instance gets the
 * same store and file, so all of them show the same state. Decode failures are raised to DataStore
 * as corruption, and a missing file reads as an Unavailable value.
 */
package hr.vellenex.wallet.widget

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import androidx.datastore.dataStoreFile
import androidx.glance.state.GlanceStateDefinition
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import jsonformat.json
import kotlinx.serialization.SerializationException

object WalletInfoStateDefinition : GlanceStateDefinition<WalletInfo> {
    /**
     * The delegate opens one store per process for the file named walletInfo, the same name
     * getLocation returns.
     */
    private val Context.datastore by dataStore("walletInfo", WalletInfoSerializer)

    fun getWalletDataStore(context: Context): DataStore<WalletInfo> = context.datastore

    /**
     * fileKey is ignored, so separate widget instances share this one store.
     */
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<WalletInfo> =
        context.datastore

    override fun getLocation(context: Context, fileKey: String): File =
        context.dataStoreFile("walletInfo")

    object WalletInfoSerializer : Serializer<WalletInfo> {
        // Read when the file does not exist yet, so a widget shows this message until the worker
        // first writes a state.
        override val defaultValue = WalletInfo.Unavailable(
            message = "no wallet found"
        )

        override suspend fun readFrom(input: InputStream): WalletInfo {
            return try {
                json.decodeFromString(
                    WalletInfo.serializer(),
                    input.readBytes().decodeToString()
                )
            } catch (serialization: SerializationException) {
                // Wrapping the error marks the stored data as corrupt for DataStore instead of
                // letting a serialization error escape.
                throw CorruptionException("Could not read wallet data: ${serialization.message}", serialization)
            }
        }

        // Writes the whole value as UTF-8 JSON bytes, encoded the same way readFrom decodes it.
        override suspend fun writeTo(t: WalletInfo, output: OutputStream) {
            output.use {
                it.write(
                    json.encodeToString(
                        WalletInfo.serializer(),
                        t
                    ).encodeToByteArray()
                )
            }
        }
    }
}
