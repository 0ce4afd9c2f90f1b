/*
 * Shows a Compose screen where emoji stickers move in a physics world driven by the device's
 * gravity and accelerometer sensors. onCreate builds the PhysicsScene from the screen density,
 * registers the sensor listeners, routes view model events to activity launches or bottom sheets,
 * and opens the screen. Gravity readings become tilt on the physics world, and accelerometer
 * readings become throttled shakes. Listeners are registered again in onStart and removed in
 * onStop. While a bottom sheet is open, physics is paused until its dialog is dismissed.
 */
package hr.vellenex.emojirain

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import app.base.activity.ScaffoldActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.common.launchRepeatedOnLifecycle
import app.analytics.enableEdgeToEdge
import app.base.ui.collectWithLifecycle
import hr.vellenex.core.ws.event.CelebrationModel
import app.toast.SheetContentHost
import praise.state.EmojiSticker
import praise.state.PraiseItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.physics2.PhysicsWorld
import app.base.ScreenViewModel
import app.base.Screen
import app.physics.PhysicsScene

class EmojiRainActivity : ScaffoldActivity(), SensorEventListener {
    /**
     * Time of the last accepted accelerometer reading. It starts at creation time, so the first
     * shake is accepted only once more than 200 ms have passed.
     */
    private var lastSensorTime = System.currentTimeMillis()

    @Suppress("DEPRECATION")
    private val viewModel by viewModel<ScreenViewModel> {
        parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_CELEBRATION_MODEL))
    }
    /**
     * Assigned in onCreate before any sensor is registered; Content and the sensor callbacks read
     * it.
     */
    private lateinit var physics: PhysicsWorld<EmojiSticker>

    @Composable
    override fun SheetContentHost.Content() {
        Screen(
            sheetHost = this,
            physicsWorld = physics,
            viewModel = viewModel,
            toastState = scaffoldState,
            onSizeChanged = ::setupExclusionGesture,
            onDismiss = ::finish,
        )
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Accuracy changes are ignored
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The display density in dpi is handed to the scene.
        physics = PhysicsScene(resources.displayMetrics.densityDpi)

        // The safe cast yields null when the service is not a SensorManager, and then no sensor is
        // registered.
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        if (sensorManager != null) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                SensorManager.SENSOR_DELAY_NORMAL,
            )
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL,
            )
        }

        // Collection follows the activity lifecycle: celebration items start another activity, and
        // profile items open a bottom sheet.
        collectWithLifecycle(viewModel.observeScreenEvents()) {
            when (it) {
                is PraiseItem.CelebrationItem -> {
                    val intent = activityIntentFactory.intentFor(it.celebration)
                    startActivity(intent)
                }

                is PraiseItem.UserProfileItem -> {
                    showBottomSheet(activityIntentFactory.createBottomSheet(it.userProfile))
                }
            }
        }

        openScreen(viewModel, this)
        lifecycle.addObserver(viewModel)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                val currentTime = System.currentTimeMillis()
                // only allow one update every 200ms.
                if ((currentTime - lastSensorTime) > ACCELERATE_UPDATE_DELAY) {
                    lastSensorTime = currentTime
                    physics.onShakeReceived(
                        event.values[0],
                        event.values[1],
                        event.values[2],
                    )
                }
            }

            Sensor.TYPE_GRAVITY -> {
                val gravityX = event.values[0]
                val gravityY = event.values[1]
                // X is negated and Y kept, both scaled by 4.5, so a gravity reading of (2, 9.8)
                // sets a tilt of (-9.0, 44.1).
                physics.setTilt(gravityX * -GRAVITY_DIFFERENCE, gravityY * GRAVITY_DIFFERENCE)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Returns early when no SensorManager is available.
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        sensorManager.registerListener(
            this,
            sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
            SensorManager.SENSOR_DELAY_NORMAL,
        )
        sensorManager.registerListener(
            this,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL,
        )
    }

    override fun onStop() {
        super.onStop()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        // Removes this listener from every sensor, so no readings arrive while the activity is
        // stopped.
        sensorManager.unregisterListener(this)
    }

    private fun showBottomSheet(bottomSheetFragment: BottomSheetDialogFragment) {
        bottomSheetFragment.show(
            supportFragmentManager,
            "EmojiRainActivity-BottomSheetDialogFragment",
        )

        // The block runs each time the sheet reaches RESUMED, so physics is paused again and the
        // dismiss listener is set again on each resume.
        bottomSheetFragment.launchRepeatedOnLifecycle(Lifecycle.State.RESUMED) {
            // Disable physics while the bottom sheet is open
            physics.setPhysicsEnabled(false)

            // Enable physics again once the user closes the bottom sheet
            bottomSheetFragment.dialog?.setOnDismissListener { physics.setPhysicsEnabled(true) }
        }
    }

    private fun setupExclusionGesture(size: IntSize) {
        // systemGestureExclusionRects exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        // One rectangle from the origin covering the reported size, so swipes inside it reach the
        // app rather than the system's edge gestures.
        findViewById<View>(android.R.id.content)!!.systemGestureExclusionRects =
            listOf(
                Rect(
                    0,
                    0,
                    size.width,
                    size.height,
                ),
            )
    }

    companion object {
        private const val ACCELERATE_UPDATE_DELAY = 200
        private const val GRAVITY_DIFFERENCE = 4.5f
        private const val EXTRA_CELEBRATION_MODEL = "celebration_model_extra"

        /**
         * Builds the launch intent whose extra becomes the view model parameter.
         */
        fun createIntent(
            context: Context,
            celebrationModel: CelebrationModel,
        ): Intent = Intent(context, EmojiRainActivity::class.java).putExtra(
            EXTRA_CELEBRATION_MODEL,
            celebrationModel,
        )
    }
}
