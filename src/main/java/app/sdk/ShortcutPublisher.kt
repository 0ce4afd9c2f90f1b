/*
 * Publishes one dynamic launcher shortcut per feature, opening a deep link to that feature, then
 * removes and disables any existing dynamic shortcut whose id matches none of the given features.
 * Shortcut ids are the features' navigationId as text, which lets later calls update or drop them.
 */
package app.sdk

import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.config.EnvironmentConfig
import app.feature.FeatureDescriptor
import app.resources2.StringResources

class ShortcutPublisher(
	private val application: Application,
	private val environmentResolver: EnvironmentConfig,
	private val shortcutSchemeFormat: String
) {
	private fun buildShortcutIntent(environmentResolver: EnvironmentConfig, feature: FeatureDescriptor, resources: Resources): Intent {
		return Intent(Intent.ACTION_VIEW).apply {
			data = Uri.parse("${environmentResolver.deepLinkScheme}://$shortcutSchemeFormat/${feature.navigationId}/${Uri.encode(resources.getString(feature.titleRes))}")
		}
	}
	
	fun publishShortcuts(features: List<FeatureDescriptor>) {
		features.forEach { feature ->
			val shortcut = ShortcutInfoCompat.Builder(application, feature.navigationId.toString())
				.setShortLabel(application.getString(feature.titleRes))
				.setIcon(IconCompat.createWithResource(application, feature.label.drawableId))
				.setIntent(buildShortcutIntent(environmentResolver, feature, application.resources)).build()
			
			// An id that already exists is updated in place, so calling this again with the same
			// features does not duplicate shortcuts.
			ShortcutManagerCompat.pushDynamicShortcut(application, shortcut)
		}
		// Dynamic shortcuts whose feature is no longer in the list get removed and disabled
		val removeDynamicIds = ShortcutManagerCompat.getShortcuts(application, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC).map { it.id }.filter { existingId -> features.none { it.navigationId.toString() == existingId } }
		// This runs after the pushes, so it also sees the new ids but filters them out; an empty
		// feature list removes and disables every dynamic shortcut.
		ShortcutManagerCompat.removeDynamicShortcuts(application, removeDynamicIds)
		ShortcutManagerCompat.disableShortcuts(application, removeDynamicIds, application.getString(StringResources.shortcutDisabledMessage))
	}
}
