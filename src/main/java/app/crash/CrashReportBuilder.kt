/*
 * Assembles the ProjectConfiguration that CrashReportBridge.getCrashReport hands out, based on the
 * project config chosen by ProjectConfigResolver. buildReport reads the keys, project id and API
 * error options from that selection and takes the endpoint from SolrarenModule.c(). It maps the v1
 * and v2 API error options into crash-report types and runs three private checks to see whether
 * API errors, the crash reporter and the local log visualizer are active. Flag checks go through
 * isFlagEnabled, which returns false whenever the module, the selected config or the flag source
 * is missing, or when evaluation throws.
 */
package app.crash

import app.logging2.TaggedLogger
import app.replay.AnalyticsOptions
import app.replay.FeatureFlagEvaluator
import app.replay.FeatureFlagSource
import app.replay.ProjectConfigResolver
import crash.report.ActivityParticipant
import crash.report.ApiErrorConfiguration
import crash.report.ApiErrorConfigurationV2
import crash.report.ProjectConfiguration
import com.solraren.android.internal.features.initialize.SolrarenModule
import preferences.SettingKey

internal object CrashReportBuilder {

    /**
     * Fallback lookup used when FeatureFlagSource.instance is null; it ignores both arguments and
     * answers false.
     */
    private object FlagLookup : (AnalyticsOptions.AutoTrackConfig, String) -> Boolean? {
        override fun invoke(autoTrack: AnalyticsOptions.AutoTrackConfig, flag: String): Boolean? = false
    }

    private fun isApiErrorsEnabled(): Boolean = isFlagEnabled("api_errors")

    private fun isCrashReporterEnabled(): Boolean {
        // Three conditions must all hold: a flag source exists, its crash reporter config is
        // non-null with enabled set, and the "crash_reporter" flag is on. For example, enabled
        // false returns false without evaluating the flag.
        val source = FeatureFlagSource.instance ?: return false
        val crashReporterConfig = source.crashReporterConfig ?: return false
        return if (crashReporterConfig.enabled) isFlagEnabled("crash_reporter") else false
    }

    private fun isFlagEnabled(flag: String): Boolean {
        // Example: with SolrarenModule.b null, selectedConfig is null and the elvis yields false;
        // a null answer from the lookup also becomes false. Any Throwable is logged and turned
        // into false, so callers never get an exception from here.
        return try {
            val module = SolrarenModule.b
            val selectedConfig = module?.let { ProjectConfigResolver.selectProjectConfig(it) }
            val source = FeatureFlagSource.instance
            val lookup: (AnalyticsOptions.AutoTrackConfig, String) -> Boolean? = if (source != null) FeatureFlagEvaluator(source) else FlagLookup
            selectedConfig?.let { lookup.invoke(it, flag) } ?: false
        } catch (e: Throwable) {
            TaggedLogger().errorWithThrowable(e, "Cannot find if error analysis is enabled")
            false
        }
    }

    private fun isLocalLogVisualizerEnabled(): Boolean {
        // The stored preference is read only when SolrarenModule.b is non-null, and it defaults to
        // false when the key is unset or g() returns null.
        return if (SolrarenModule.b != null) {
            SolrarenModule.g()?.getBoolean(SettingKey.LOCAL_LOG_VISUALIZER_MODE, false) ?: false
        } else {
            false
        }
    }

    private fun mapApiErrors(apiErrors: AnalyticsOptions.ApiErrorsOptions?): ApiErrorConfiguration? {
        // A null options object maps to null; otherwise the six fields are copied one-to-one.
        return apiErrors?.let {
            ApiErrorConfiguration(
                validUrls = it.validUrls,
                validCustomHeaders = it.validCustomHeaders,
                collectRequestBody = it.collectRequestBody,
                collectResponseBody = it.collectResponseBody,
                collectStandardHeaders = it.collectStandardHeaders,
                collectQueryParams = it.collectQueryParams,
            )
        }
    }

    private fun mapApiErrorsV2(apiErrorsV2: AnalyticsOptions.ApiErrorsV2Options?): ApiErrorConfigurationV2? {
        // Each rule, body attribute path and custom header is mapped in order, so list sizes and
        // positions are kept; the type fields go through CollectionTarget.parse.
        return apiErrorsV2?.let { options ->
            ApiErrorConfigurationV2(
                collectStandardHeaders = options.collectStandardHeaders,
                collectionRules = options.collectionRules.map { rule ->
                    ApiErrorConfigurationV2.CollectionRule(
                        url = rule.url,
                        statusCode = rule.statusCode,
                        bodyContent = rule.bodyContent,
                        collectQueryParams = rule.collectQueryParams,
                        collectRequestBody = rule.collectRequestBody,
                        collectResponseBody = rule.collectResponseBody,
                        bodyAttributePaths = rule.bodyAttributePaths.map { bodyAttribute ->
                            ApiErrorConfigurationV2.BodyAttributePath(
                                path = bodyAttribute.path,
                                encrypted = bodyAttribute.encrypted,
                                primary = bodyAttribute.primary,
                                type = ApiErrorConfigurationV2.CollectionTarget.parse(bodyAttribute.type),
                            )
                        },
                        customHeaders = rule.customHeaders.map { customHeader ->
                            ApiErrorConfigurationV2.CustomHeader(
                                headerName = customHeader.headerName,
                                encrypted = customHeader.encrypted,
                                type = ApiErrorConfigurationV2.CollectionTarget.parse(customHeader.type),
                            )
                        },
                    )
                },
            )
        }
    }

    fun buildReport(): ProjectConfiguration {
        val module = SolrarenModule.b
        // The config is selected separately for each field. These calls are not inside a try, so
        // unlike the flag checks below, an exception from selection reaches the caller.
        val publicKey = module?.let { ProjectConfigResolver.selectProjectConfig(it) }?.encryptionPublicKey
        val keyId = module?.let { ProjectConfigResolver.selectProjectConfig(it) }?.encryptionPublicKeyId
        val projectId = module?.let { ProjectConfigResolver.selectProjectConfig(it) }?.csProjectId
        val endPoint = module?.let { SolrarenModule.c() }?.config?.projectEndpoint

        val autoTrackedConfig = module?.let { ProjectConfigResolver.selectProjectConfig(it) }
        val apiErrors = mapApiErrors(autoTrackedConfig?.apiErrors)
        val apiErrorsV2 = mapApiErrorsV2(autoTrackedConfig?.apiErrorsV2)
        val activityRegisters = ActivityParticipant(
            apiErrors = isApiErrorsEnabled(),
            errorAnalysis = isCrashReporterEnabled(),
            localLogVisualizer = isLocalLogVisualizerEnabled(),
        )

        // Arguments are positional, so their order must match the ProjectConfiguration
        // constructor; keyId is converted to Long and stays null when absent.
        return ProjectConfiguration(
            projectId,
            endPoint,
            apiErrors,
            apiErrorsV2,
            activityRegisters,
            publicKey,
            keyId?.toLong(),
        )
    }
}
