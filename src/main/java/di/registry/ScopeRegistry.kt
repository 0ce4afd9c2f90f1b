/*
 * Keeps a Koin reference and a private map from string keys to instances of any type.
 */
package di.registry

import org.koin.core.Koin

class ScopeRegistry(private val _koin: Koin){

    private val instances = HashMap<String, Any>()

}
