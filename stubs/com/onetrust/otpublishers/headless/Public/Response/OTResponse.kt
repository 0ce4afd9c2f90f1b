// Stand-in for OneTrust's OTResponse (not served): the outcome of an SDK call.
package com.onetrust.otpublishers.headless.Public.Response

class OTResponse(val responseType: String, val responseCode: Int, val responseMessage: String, val responseData: String?)
