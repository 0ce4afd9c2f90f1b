/*
 * Names the two deployment environments, production and staging.
 */
package feature.flags

enum class Environment {
    Prod,
    Staging
}
