/*
 * Period kinds a benefit follows; UNKNOWN mirrors the remote enums' unknown value.
 */
package benefits3

enum class BenefitFrequency {
	ANNUAL,
	MONTHLY,
	PUNCTUAL,
	UNKNOWN
}
