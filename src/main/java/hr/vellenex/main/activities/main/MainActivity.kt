/*
 * MainActivity is the app's main screen. It hosts a bottom navigation bar and a single
 * NavController. onCreate builds the loading overlay, binds the view model and collects its
 * events, dialogs and login flow. onPostCreate handles each Loaded UI state: it inflates nav_main,
 * picks the start destination, sets up the menu and navigation listeners, and replays any feature
 * navigation saved in pendingFeatureId while no graph was set. When access is granted or a new
 * intent arrives without a feature id, the intent's data URI is resolved as a deep link through
 * navRepository.
 */
package hr.vellenex.main.activities.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import animations.R as AnimR
import base.BaseViewBindingActivity
import base.BottomNavigationHost
import bottombar.withMenuItem
import com.google.android.material.R as MaterialR
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.common.BiometricGate
import common.isGraphSet
import app.util.toDeepLink
import designsystem.R as DesignR
import destinations.R as DestinationR
import app.feature.FeatureDescriptor
import features.WebViewFeature
import app.profile.feature.ProfileFeatureDescriptor
import hr.vellenex.main.databinding.ActivityMainBinding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.onboarding4.LoadingViewScreen
import app.navigation.WelcomeOnBoarding
import mainui.R as MainR
import app.navigation.Login
import app.navigation.NavigationRepository
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import strings.R as StringsR
import designsystem.theme.setThemedContent
import app.analytics.behavior
import app.analytics.enableEdgeToEdge
import app.chat.support.getColorFromAttr
import app.analytics.getContextDrawable

class MainActivity :
    BaseViewBindingActivity<ActivityMainBinding>(),
    BottomNavigationHost {

    companion object {
        /**
         * Adds NEW_TASK and CLEAR_TOP and stores the feature id under SELECTED_FRAGMENT only when
         * it is non-null. onNewIntent reads that extra with -1 as the default, so a descriptor
         * value of -1 is handled like no feature.
         */
        fun createFeatureIntent(
            context: Context,
            featureDescriptor: Int?,
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (featureDescriptor != null) {
                intent.putExtra("SELECTED_FRAGMENT", featureDescriptor)
            }
            return intent
        }

        /**
         * Sets only CLEAR_TOP and always writes the biometric flag. showBiometricPopup reads that
         * flag from the launching intent after OnAccessGranted.
         */
        fun createIntent(
            context: Context,
            shouldDisplayBiometricsPopup: Boolean = false,
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("SHOULD_DISPLAY_BIOMETRIC_POPUP", shouldDisplayBiometricsPopup)
            return intent
        }
    }

    private val viewModel: MainScreenBase by viewModel()

    /**
     * Inflated on first access. The NONE mode skips synchronization, so this must only be touched
     * from the main thread.
     */
    override val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val biometricHelper: BiometricGate by inject()

    /**
     * The "home" qualifier selects which NavigationRepository binding Koin injects here.
     */
    private val navRepository: NavigationRepository by inject(named("home"))

    override val route: Nothing? = null

    /**
     * The Activity Result API requires registering before the activity is started, and
     * initializing this as a property meets that requirement.
     */
    private val startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.onActivityResultReceived()
        }

    /**
     * getDimensionPixelSize rounds the default_gutter dimension to whole pixels.
     */
    override val bottomBarHeightPx: Int
        get() = resources.getDimensionPixelSize(MainR.dimen.default_gutter)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setSupportActionBar(binding.toolbar)

        binding.coordinatorLayout.fitsSystemWindows = true

        // The loading overlay is installed before the view model is bound, so it covers the screen
        // while the state is not Loaded.
        setupLoadingView()

        viewModel.bindViewModel(this)

        viewModel.events.collectOnLifecycle(Lifecycle.State.CREATED) { mainEvent: MainScreenBase.MainEvent ->
            when (mainEvent) {
                // The popup check runs first, then the launch intent's deep link is resolved.
                MainScreenBase.MainEvent.OnAccessGranted -> {
                    showBiometricPopup()

                    handleIntent(intent)
                }

                is MainScreenBase.MainEvent.OnOnBoardingCompleted -> {
                    WelcomeBottomSheetFragment
                        .newInstance(mainEvent.displayDiscoverCTAs)
                        .show(supportFragmentManager, null)
                }

                MainScreenBase.MainEvent.ShowAppOnBoarding -> {
                    startActivity(HomeOnBoardingActivity.createIntent(this))
                }
            }
        }

        // Observe dialogs
        viewModel.dialogs.filterNotNull().collectOnLifecycle { action ->
            when (action) {
                MainScreenBase.MainDialog.AppUpdateModal ->
                    AppUpdateBottomSheetFragment.create().show(supportFragmentManager, null)
                MainScreenBase.MainDialog.OnBoarding ->
                    startActivityLauncher.launch(activityIntentFactory.intentFor(WelcomeOnBoarding))
            }
        }

        // Observe session expiration
        viewModel
            .needsOnboarding
            .filter { isLoggedIn -> isLoggedIn == false }
            .collectOnLifecycle {
                datadogLogger.info("MainActivity - User is not logged in - finish")

                startActivity(activityIntentFactory.intentFor(Login))

                finish()
            }

        lifecycle.addObserver(viewModel)

        // The listener is tied to this activity's lifecycle. Only a result with needs_on_boarding
        // set to true requests onboarding.
        supportFragmentManager.setFragmentResultListener("WelcomeBottomSheetFragment", this) { _, result ->
            if (result.getBoolean("needs_on_boarding")) viewModel.onOnBoardingRequested()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // -1 marks a missing extra. A feature id takes priority. Otherwise the intent's data is
        // handled as a deep link in a coroutine, because handleIntent suspends.
        val featureId = intent.getIntExtra("SELECTED_FRAGMENT", -1)
        if (featureId != -1) {
            navigateToFeature(featureId)
        } else {
            lifecycleScope.launch(block = { handleIntent(intent) })
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Only Loaded states pass the filter, and each one rebuilds the navigation graph and
        // bottom menu.
        viewModel
            .uiState
            .filterIsInstance<MainScreenBase.MainUiState.Loaded>()
            .collectOnLifecycle(Lifecycle.State.CREATED) { onLoadedScreenState(it) }
    }

    @Composable
    override fun getBottomNavigationBarHeight(): Dp {
        val resources: Resources = resources
        // Converts pixels to dp without rounding. For example, 48 px at density 2.0 gives 24.dp.
        return (resources.getDimension(MainR.dimen.default_gutter) / resources.displayMetrics.density).dp
    }

    private fun showBiometricPopup() {
        // The popup appears only when three things hold: the launching intent carried the flag as
        // true, access is granted, and biometric authentication is available. onNewIntent does not
        // call setIntent, so this always reads the original intent.
        val shouldDisplayBiometricsPopup = intent.getBooleanExtra("SHOULD_DISPLAY_BIOMETRIC_POPUP", false)
        if (viewModel.isAccessGranted && shouldDisplayBiometricsPopup && biometricHelper.isAuthenticationAvailable) {
            val activity = this
            AlertDialog
                .Builder(this, MaterialR.style.ThemeOverlay_MaterialComponents_Dialog)
                .setTitle(StringsR.string.biometric_popup_title)
                .setMessage(StringsR.string.biometric_popup_message)
                .setNegativeButton(StringsR.string.biometric_popup_negative) { dialog, _ ->
                    dialog.dismiss()
                    // The negative button dismisses the dialog and reports false. The positive
                    // button reports true and relies on AlertDialog's default dismiss-on-click.
                    activity.viewModel.onPermissionResult(false)
                }.setPositiveButton(android.R.string.ok) { _, _ ->
                    activity.viewModel.onPermissionResult(true)
                }.show()
        }
    }

    private fun setupBottomNavigation(navController: NavController, bottomNavigation: BottomNavigationView) {
        // A tab is only accepted when the current graph contains its id. Returning false leaves
        // the selection unchanged. This replaces the item-selected listener installed by
        // setupWithNavController.
        bottomNavigation.setOnItemSelectedListener {
            val activity = this
            if (navController.graph.findNode(it.itemId) != null) {
                navController.navigate(it.itemId, null, activity.buildNavOptions())
                true
            } else {
                false
            }
        }
    }

    /**
     * singleTop avoids stacking duplicate tabs. The non-inclusive popUpTo to the start destination
     * clears the back stack down to the start tab on each switch.
     */
    private fun buildNavOptions(): NavOptions =
        NavOptions
            .Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(AnimR.anim.holo_slide_in_from_right)
            .setExitAnim(AnimR.anim.holo_slide_out_to_left)
            .setPopEnterAnim(AnimR.anim.holo_slide_in_from_right)
            .setPopExitAnim(AnimR.anim.holo_slide_out_to_left)
            .setPopUpTo(findNavController(MainR.id.fragmentContainer).graph.startDestinationId, false)
            .build()

    // Passes each web view feature's URL as the default argument of its destination
    private fun NavGraph.addWebViewFeatures(webViewFeatures: List<WebViewFeature>) {
        // Features whose navigationId is not in the graph are skipped without error.
        webViewFeatures.forEach { webViewFeature ->
            findNode(webViewFeature.navigationId)?.addArgument(
                "URL",
                NavArgument.Builder().setDefaultValue(webViewFeature.url).build(),
            )
        }
    }

    /**
     * Nothing happens unless the data URI converts to a deep link and the repository resolves it
     * to intents, which are then started together.
     */
    private suspend fun handleIntent(intent: Intent) {
        val uri = intent.data

        if (uri != null) {
            val intentUri = uri.toDeepLink()

            if (intentUri != null) {
                val result = navRepository.resolve(intentUri)

                result?.let {
                    startActivities(it)
                }

                return
            }
        }
    }

    private fun onLoadedScreenState(screenState: MainScreenBase.MainUiState.Loaded) {
        // inflate nav_main and adapt it to the features of the current user
        val menu = binding.bottomNavigation.menu
        val nav = findNavController(MainR.id.fragmentContainer)

        // A fresh graph is inflated for every Loaded state, so earlier changes to the graph do not
        // carry over.
        val graph = nav.navInflater.inflate(MainR.xml.nav_main)

        // The start destination is the first bottom-bar feature present in the graph. For example,
        // with features [A not in graph, B, C], B becomes the start. If none match, setup stops
        // before the graph is assigned.
        val startFeature = screenState.bottomBarFeatures.firstOrNull { graph.findNode(it.navigationId) != null } ?: return

        graph.setStartDestination(startFeature.navigationId)

        val webViewFeatures = screenState.bottomBarFeatures.filterIsInstance<WebViewFeature>()
        // The URL defaults must be added before the graph is assigned to the controller.
        graph.addWebViewFeatures(webViewFeatures)
        updateBottomMenu(menu, screenState)

        nav.graph = graph

        // These destinations count as top-level, so the action bar shows no Up arrow on them.
        val topLevelIds = screenState.bottomBarFeatures.map { it.navigationId }.toSet()
        val appBarConfiguration = AppBarConfiguration(topLevelIds)

        setupActionBarWithNavController(nav, appBarConfiguration)

        val currentActivity = this

        // The previous listener is removed so repeated Loaded states do not stack listeners. The
        // new one slides the bar back into view on the home destination.
        destinationListener?.let { nav.removeOnDestinationChangedListener(it) }
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            if (destination.id == DestinationR.id.navigation_home) {
                val behavior = binding.bottomNavigation.behavior as? HideBottomViewOnScrollBehavior<View>
                behavior?.slideUp(binding.bottomNavigation)
            }
        }
        destinationListener = listener
        nav.addOnDestinationChangedListener(listener)

        binding.bottomNavigation.setupWithNavController(nav)

        // The empty reselect listener stops reselecting a tab from triggering navigation again.
        // The custom selection listener is installed afterwards so that it wins.
        binding.bottomNavigation.setOnItemReselectedListener { }
        setupBottomNavigation(nav, binding.bottomNavigation)

        // The bar stays hidden until 500 ms after setup.
        binding.bottomNavigation.postDelayed({ binding.bottomNavigation.visibility = View.VISIBLE }, 500)

        // The stored id is replayed in a posted task so it runs after this setup finishes. It is
        // cleared immediately so it only fires once.
        val currentPendingFeature = pendingFeatureId

        if (currentPendingFeature != null) {
            binding.root.post { currentActivity.navigateToFeature(currentPendingFeature) }
            pendingFeatureId = null
        }

        updateUnreadBadge(screenState.profileNotificationsCount)
    }

    /**
     * Holds a feature id requested before a graph was set.
     */
    @IdRes
    private var pendingFeatureId: Int? = null

    private var destinationListener: NavController.OnDestinationChangedListener? = null

    private fun updateBottomMenu(
        menu: Menu,
        screenState: MainScreenBase.MainUiState.Loaded,
    ) {
        // The menu is only rebuilt when the ordered ids differ. For example, current [1,2,3] and
        // desired [1,3,2] triggers a clear and re-add.
        if (menu.hasChanged(screenState.bottomBarFeatures)) {
            menu.clear()

            screenState.bottomBarFeatures.forEach {
                menu
                    .add(
                        Menu.NONE,
                        it.navigationId,
                        Menu.NONE,
                        it.titleRes,
                    ).apply {
                        icon = getContextDrawable(it.label.drawableId)
                    }
            }
        }
    }

    private fun Menu.hasChanged(bottomBarFeatures: List<FeatureDescriptor>): Boolean {
        // List comparison is order-sensitive, so a reordering counts as a change.
        val currentIds = (0 until size()).map { index -> getItem(index).itemId }
        val desiredIds = bottomBarFeatures.map { it.navigationId }
        return currentIds != desiredIds
    }

    private fun navigateToFeature(
        @IdRes featureDescriptorId: Int,
    ) {
        val nav = findNavController(MainR.id.fragmentContainer)

        // Before the first Loaded state there is no graph, so the id is saved and replayed by
        // onLoadedScreenState.
        if (nav.isGraphSet()) {
            nav.navigate(featureDescriptorId)
        } else {
            pendingFeatureId = featureDescriptorId
        }
    }

    private fun ActivityResult.onActivityResultReceived() {
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled. Missing data or a missing extra is treated as false.
            val isWelcomeModal = data?.getBooleanExtra("welcome_modal", false) ?: false
            viewModel.setWelcomeModalRequired(isWelcomeModal)
        }
    }

    private fun updateUnreadBadge(count: Int) {
        // A count of zero or less removes the badge. A positive count creates or reuses the badge,
        // colors it and shows the number.
        binding.bottomNavigation.withMenuItem(ProfileFeatureDescriptor.navigationId) { item ->
            if (count > 0) {
                val badge = getOrCreateBadge(item.itemId)
                badge.backgroundColor = getColorFromAttr(DesignR.attr.backgroundColor)
                badge.badgeTextColor = getColorFromAttr(DesignR.attr.onCircularIconColor)
                badge.number = count
            } else {
                removeBadge(item.itemId)
            }
        }
    }

    private fun setupLoadingView() {
        binding.composeView.setThemedContent {
            // The overlay fades in over 1000 ms and out over 1300 ms. It stays visible for every
            // non-Loaded state. Only LoadingFail passes its failure, and other states pass null.
            // Retry calls onRetryClicked.
            val currentUiState = viewModel.uiState.collectAsStateWithLifecycle().value

            AnimatedVisibility(
                visible = currentUiState !is MainScreenBase.MainUiState.Loaded,
                enter = fadeIn(tween(durationMillis = 1000)),
                exit = fadeOut(tween(durationMillis = 1300)),
            ) {
                LoadingViewScreen(
                    type = (currentUiState as? MainScreenBase.MainUiState.LoadingFail)?.loadFailure,
                ) {
                    viewModel.onRetryClicked()
                }
            }
        }
    }
}
