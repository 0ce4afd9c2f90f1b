package hr.vellenex.client

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.Security
import java.security.cert.Certificate
import java.util.Date
import java.util.Enumeration
import org.junit.runner.notification.RunListener

/**
 * The device's "AndroidKeyStore" for tests on the host JVM, which has none: an in-memory PKCS12 store under that
 * name, so the app's own code that opens it (the device headers' hasher) runs as on a device. Surefire installs it
 * through [Listener] before the first test, as a class that fails to load stays failed for the whole run.
 */
object HostKeyStore {
    class Listener : RunListener() {
        init {
            install()
        }
    }

    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(StoreProvider())
    }

    private class StoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        private val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        override fun engineGetKey(alias: String, password: CharArray?): Key? = store.getKey(alias, password)
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = store.getCertificateChain(alias)
        override fun engineGetCertificate(alias: String): Certificate? = store.getCertificate(alias)
        override fun engineGetCreationDate(alias: String): Date? = store.getCreationDate(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
            store.setKeyEntry(alias, key, password, chain)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            store.setKeyEntry(alias, key, chain)
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = store.setCertificateEntry(alias, cert)
        override fun engineDeleteEntry(alias: String) = store.deleteEntry(alias)
        override fun engineAliases(): Enumeration<String> = store.aliases()
        override fun engineContainsAlias(alias: String): Boolean = store.containsAlias(alias)
        override fun engineSize(): Int = store.size()
        override fun engineIsKeyEntry(alias: String): Boolean = store.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = store.isCertificateEntry(alias)
        override fun engineGetCertificateAlias(cert: Certificate): String? = store.getCertificateAlias(cert)
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
