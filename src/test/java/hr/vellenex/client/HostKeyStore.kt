package hr.vellenex.client

import hr.vellenex.profile.TestKeyStore
import org.junit.runner.notification.RunListener

/**
 * Installs the tests' in-memory "AndroidKeyStore" (TestKeyStore) before the first test of the run: the device
 * headers' hasher opens it when its class loads, and a class that failed to load stays failed for the whole run,
 * so every later call of the app's HTTP clients would fail. Surefire names [Listener] in the pom.
 */
object HostKeyStore {
    class Listener : RunListener() {
        init {
            TestKeyStore.install()
        }
    }
}
