/*
 * Hosts the consent UI in its own activity. createIntent stores the requested UI type as an extra.
 * onCreate reads it back, suspends on the injected ConsentManager's showConsentUi, then finishes.
 * A missing type finishes at once.
 */
package hr.vellenex.core.sdkorchestrastor

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SDKComplianceActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, type: ConsentManager.ConsentUiType): Intent {
            // The extra key must match the one read by uiType.
            return Intent(context, SDKComplianceActivity::class.java).putExtra("UI_TYPE_EXTRA", type)
        }
    }

    private val consentManager: ConsentManager by inject()

    private val uiType: ConsentManager.ConsentUiType? by lazy {
        // API 33 added the typed overload; older releases use the untyped call and a safe cast,
        // which gives null for any other type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("UI_TYPE_EXTRA", ConsentManager.ConsentUiType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("UI_TYPE_EXTRA") as? ConsentManager.ConsentUiType
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uiType = uiType
        if (uiType == null) {
            finish()
        } else {
            lifecycleScope.launch {
                consentManager.showConsentUi(this@SDKComplianceActivity, uiType)
                finish()
            }
        }
    }
}
