/*
 * Decides on each call whether to sample, using a percentage rate that is read fresh from the
 * provider every time, so the rate can change between calls. Rates outside 0 to 100 are clamped,
 * and a warning is logged on every call that sees one.
 */
package sampling

import androidx.annotation.FloatRange
import app.user.InternalLogger
import java.security.SecureRandom

internal class SampleRateSampler(
    private val sampleRateProvider: () -> Float
) : Sampler {

    /**
     * Created lazily, so rates of exactly 0 or 100 never build a SecureRandom.
     */
    private val secureRandom by lazy { SecureRandom() }

    constructor(
        @FloatRange(from = 0.0, to = 100.0)
        sampleRate: Float
    ) : this({ sampleRate })

    override fun shouldSample(): Boolean {
        val clampedSampleRate = clampedSampleRate()
        // This early return is needed because nextFloat can return 0, and 0 <= 0 would otherwise
        // sample at rate 0.
        if (clampedSampleRate == 0.0f) {
            return false
        }

        return if (clampedSampleRate == SAMPLE_RATE_AS_PERCENT) {
            true
        } else {
            // nextFloat is in [0, 1), so the draw lies in [0, 100); at rate 25, roughly a quarter
            // of draws fall at or below 25.
            val randomNumber = secureRandom.nextFloat() * SAMPLE_RATE_AS_PERCENT
            randomNumber <= clampedSampleRate
        }
    }

    /**
     * For example, -5 becomes 0 and 150 becomes 100. NaN fails both comparisons and is returned
     * unchanged, and shouldSample then never samples because NaN compares false.
     */
    internal fun clampedSampleRate(): Float {
        val sampleRate = sampleRateProvider()
        return when {
            sampleRate < 0f -> {
                InternalLogger.instance.log(
                    InternalLogger.Level.WARN,
                    InternalLogger.Target.USER,
                    {
                        "Sample rate value provided $sampleRate is below 0," +
                            " setting it to 0."
                    }
                )
                0f
            }
            sampleRate > SAMPLE_RATE_AS_PERCENT -> {
                InternalLogger.instance.log(
                    InternalLogger.Level.WARN,
                    InternalLogger.Target.USER,
                    {
                        "Sample rate value provided $sampleRate is above 100," +
                            " setting it to 100."
                    }
                )
                SAMPLE_RATE_AS_PERCENT
            }
            else -> sampleRate
        }
    }

    private companion object {
        private const val SAMPLE_RATE_AS_PERCENT = 100f
    }
}
