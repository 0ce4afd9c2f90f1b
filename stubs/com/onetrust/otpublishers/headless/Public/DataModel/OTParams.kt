// Stand-in for OneTrust's configuration data models (not served): the UX parameters, the start
// parameters and the UI configuration with its typefaces.
package com.onetrust.otpublishers.headless.Public.DataModel

import android.graphics.Typeface
import org.json.JSONObject

class OTUXParams private constructor(val uxParams: JSONObject?) {
    class OTUXParamsBuilder private constructor() {
        private var uxParams: JSONObject? = null

        fun setUXParams(uxParams: JSONObject): OTUXParamsBuilder = apply { this.uxParams = uxParams }

        fun build(): OTUXParams = OTUXParams(uxParams)

        companion object {
            @JvmStatic
            fun newInstance(): OTUXParamsBuilder = OTUXParamsBuilder()
        }
    }
}

/**
 * This stub keeps only the UX parameters, while OneTrust's SdkParamsBuilder also takes options
 * such as country and region codes.
 */
class OTSdkParams private constructor(val otuxParams: OTUXParams?) {
    class SdkParamsBuilder private constructor() {
        private var otuxParams: OTUXParams? = null

        fun setOTUXParams(otuxParams: OTUXParams): SdkParamsBuilder = apply { this.otuxParams = otuxParams }

        fun build(): OTSdkParams = OTSdkParams(otuxParams)

        companion object {
            @JvmStatic
            fun newInstance(): SdkParamsBuilder = SdkParamsBuilder()
        }
    }
}

class OTConfiguration private constructor(val typefaces: Map<String, Typeface>) {
    class OTConfigurationBuilder private constructor() {
        private val typefaces = LinkedHashMap<String, Typeface>()

        fun addOTTypeFace(name: String, typeface: Typeface): OTConfigurationBuilder = apply { typefaces[name] = typeface }

        fun build(): OTConfiguration = OTConfiguration(typefaces.toMap())

        companion object {
            @JvmStatic
            fun newInstance(): OTConfigurationBuilder = OTConfigurationBuilder()
        }
    }
}
