// Stand-in for OneTrust's OTUIDisplayReason (not served): why a consent view was shown.
package com.onetrust.otpublishers.headless.Public.OTUIDisplayReason

class OTUIDisplayReason(val responseCode: Int, val responseMessage: String)
