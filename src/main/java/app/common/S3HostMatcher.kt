/*
 * Tests a whole host string against a regional S3 bucket hostname pattern.
 */
package app.common

class S3HostMatcher {
    fun isS3Host(host: String): Boolean {
        return S3_HOST_PATTERN.matches(host)
    }

    companion object {
        private val S3_HOST_PATTERN = Regex("[A-Za-z0-9-]*\\.s3\\.[a-z]{2}-[a-z]+-[0-9]{1,2}\\.amazonaws\\.com")
    }
}
