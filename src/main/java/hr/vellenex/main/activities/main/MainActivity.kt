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
import common.BiometricHelper
import common.isGraphSet
import deeplink.parseDeepLink
import designsystem.R as DesignR
import destinations.R as DestinationR
import features.Feature
import features.WebViewFeature
import homefeatures.HomeFeature
import hr.vellenex.main.databinding.ActivityMainBinding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.onboarding4.LoadingScreen
import mainui.R as MainR
import navigation.CardConversionDestination
import navigation.LoginDestination
import app.navigation.NavigationRepository
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import strings.R as StringsR
import theme.setThemedContent
import app.chat.support.coordinatorBehavior
import app.chat.support.enableEdgeToEdge
import app.chat.support.getColorFromAttr
import app.chat.support.getDrawableCompat

class MainActivity :
    BaseViewBindingActivity<ActivityMainBinding>(),
    BottomNavigationHost {

    companion object {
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

    private val viewModel: MainActivityViewModel by viewModel()

    override val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val biometricHelper: BiometricHelper by inject()

    private val navRepository: NavigationRepository by inject(named("home"))

    override val route: Nothing? = null

    private val startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.onActivityResultReceived()
        }

    override val columnCount: Int
        get() = resources.getDimensionPixelSize(MainR.dimen.default_gutter)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setSupportActionBar(binding.materialToolbar)

        binding.appbarlayout.fitsSystemWindows = true

        setupLoadingView()

        viewModel.observeOnLifeCycle(this)

        viewModel.events.observe(Lifecycle.State.CREATED) { mainEvent: MainActivityViewModel.MainEvent ->
            when (mainEvent) {
                MainActivityViewModel.MainEvent.OnAccessGranted -> {
                    showBiometricPopup()

                    handleIntent(intent)
                }

                is MainActivityViewModel.MainEvent.OnBoardingCompleted -> {
                    MainDialog
                        .newInstance(mainEvent.payload)
                        .show(supportFragmentManager, null)
                }

                MainActivityViewModel.MainEvent.ShowAppOnBoarding -> {
                    startActivity(HomeOnBoardingActivity.newIntent(this))
                }
            }
        }

        // Observe dialogs
        viewModel.actions.filterNotNull().collectAsEventHandler { action ->
            when (action) {
                MainActivityViewModel.Action.CloseAction ->
                    AppUpdateBottomSheetFragment.newInstance().show(supportFragmentManager, null)
                MainActivityViewModel.Action.CardConvertedEvent ->
                    startActivityLauncher.launch(navigator.createIntent(CardConversionDestination))
            }
        }

        // Observe session expiration
        viewModel
            .isLoggedIn
            .filter { isLoggedIn -> isLoggedIn.not() }
            .collectAsEventHandler {
                logger.info("MainActivity - User is not logged in - finish")

                startActivity(navigator.createIntent(LoginDestination))

                finish()
            }

        lifecycle.addObserver(viewModel)

        supportFragmentManager.setFragmentResultListener("WelcomeBottomSheetFragment", this) { _, result ->
            if (result.getBoolean("needs_on_boarding")) viewModel.onOnBoardingNeeded()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val featureId = intent.getIntExtra("SELECTED_FRAGMENT", -1)
        if (featureId != -1) {
            navigateToFeature(featureId)
        } else {
            lifecycleScope.launch(block = { handleIntent(intent) })
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        viewModel
            .screenState
            .filterIsInstance(MainActivityViewModel.ScreenState.Loaded::class)
            .observe(Lifecycle.State.CREATED, ::onLoadedScreenState)
    }

    @Composable
    override fun getBottomNavigationBarHeight(): Dp {
        val resources: Resources = resources
        return (resources.getDimension(MainR.dimen.default_gutter) / resources.displayMetrics.density).dp
    }

    private fun showBiometricPopup() {
        val shouldDisplayBiometricsPopup = intent.getBooleanExtra("SHOULD_DISPLAY_BIOMETRIC_POPUP", false)
        if (viewModel.canOfferBiometrics() && shouldDisplayBiometricsPopup && biometricHelper.canAuthenticate()) {
            val activity = this
            AlertDialog
                .Builder(this, MaterialR.style.ThemeOverlay_MaterialComponents_Dialog)
                .setTitle(StringsR.string.biometric_popup_title)
                .setMessage(StringsR.string.biometric_popup_message)
                .setNegativeButton(StringsR.string.biometric_popup_negative) { dialog, _ ->
                    dialog.dismiss()
                    activity.viewModel.onBiometricsChoice(false)
                }.setPositiveButton(android.R.string.ok) { _, _ ->
                    activity.viewModel.onBiometricsChoice(true)
                }.show()
        }
    }

    private fun setupBottomNavigation(navController: NavController, bottomNavigation: BottomNavigationView) {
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

    private fun buildNavOptions(): NavOptions =
        NavOptions
            .Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(AnimR.anim.holo_slide_in_from_right)
            .setExitAnim(AnimR.anim.holo_slide_out_to_left)
            .setPopEnterAnim(AnimR.anim.holo_slide_in_from_right)
            .setPopExitAnim(AnimR.anim.holo_slide_out_to_left)
            .setPopUpTo(findNavController(MainR.id.nav_host).graph.startDestinationId, false)
            .build()

    // Passes each web view feature's URL as the default argument of its destination
    private fun NavGraph.addWebViewFeatures(webViewFeatures: List<WebViewFeature>) {
        webViewFeatures.forEach { webViewFeature ->
            findNode(webViewFeature.id)?.addArgument(
                "URL",
                NavArgument.Builder().setDefaultValue(webViewFeature.url).build(),
            )
        }
    }

    private suspend fun handleIntent(intent: Intent) {
        val uri = intent.data

        if (uri != null) {
            val intentUri = parseDeepLink(uri)

            if (intentUri != null) {
                val result = navRepository.resolve(intentUri)

                result?.let {
                    startActivities(it)
                }

                return
            }
        }
    }

    private fun onLoadedScreenState(screenState: MainActivityViewModel.ScreenState.Loaded) {
        // inflate nav_main and adapt it to the features of the current user
        val menu = binding.navView.menu
        val nav = findNavController(MainR.id.nav_host)

        val graph = nav.navInflater.inflate(MainR.navigation.nav_main)

        val startFeature = screenState.features.firstOrNull { graph.findNode(it.id) != null } ?: return

        graph.setStartDestination(startFeature.id)

        val webViewFeatures = screenState.features.filterIsInstance<WebViewFeature>()
        graph.addWebViewFeatures(webViewFeatures)
        updateBottomMenu(menu, screenState)

        nav.graph = graph

        val topLevelIds = screenState.features.map { it.id }.toSet()
        val appBarConfiguration = AppBarConfiguration(topLevelIds)

        setupActionBarWithNavController(nav, appBarConfiguration)

        val currentActivity = this

        nav.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == DestinationR.id.navigation_home) {
                val behavior = binding.navView.coordinatorBehavior() as? HideBottomViewOnScrollBehavior<View>
                behavior?.slideUp(binding.navView)
            }
        }

        binding.navView.setupWithNavController(nav)

        binding.navView.setOnItemReselectedListener { }
        setupBottomNavigation(nav, binding.navView)

        binding.navView.postDelayed({ binding.navView.visibility = View.VISIBLE }, 500)

        val currentPendingFeature = pendingFeatureId

        if (currentPendingFeature != null) {
            binding.root.post { currentActivity.navigateToFeature(currentPendingFeature) }
            pendingFeatureId = null
        }

        updateUnreadBadge(screenState.badgeCount)
    }

    @IdRes
    private var pendingFeatureId: Int? = null

    private fun updateBottomMenu(
        menu: Menu,
        screenState: MainActivityViewModel.ScreenState.Loaded,
    ) {
        if (menu.hasChanged(screenState.features)) {
            menu.clear()

            screenState.features.forEach {
                menu
                    .add(
                        Menu.NONE,
                        it.id,
                        Menu.NONE,
                        it.title,
                    ).apply {
                        icon = getDrawableCompat(it.icon.resId)
                    }
            }
        }
    }

    private fun Menu.hasChanged(bottomBarFeatures: List<Feature>): Boolean {
        val currentIds = (0 until size()).map { index -> getItem(index).itemId }
        val desiredIds = bottomBarFeatures.map { it.id }
        return currentIds != desiredIds
    }

    private fun navigateToFeature(
        @IdRes featureDescriptorId: Int,
    ) {
        val nav = findNavController(MainR.id.nav_host)

        if (nav.isGraphSet()) {
            nav.navigate(featureDescriptorId)
        } else {
            pendingFeatureId = featureDescriptorId
        }
    }

    private fun ActivityResult.onActivityResultReceived() {
        if (resultCode == Activity.RESULT_OK) {
            val isWelcomeModal = data?.getBooleanExtra("welcome_modal", false) ?: false
            viewModel.onWelcomeModalResult(isWelcomeModal)
        }
    }

    private fun updateUnreadBadge(count: Int) {
        withMenuItem(HomeFeature.Inbox.id) { item ->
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
        binding.loadingView.setThemedContent {
            val currentUiState = viewModel.screenState.collectAsStateWithLifecycle().value

            AnimatedVisibility(
                visible = currentUiState !is MainActivityViewModel.ScreenState.Loaded,
                enter = fadeIn(tween(durationMillis = 1000)),
                exit = fadeOut(tween(durationMillis = 1300)),
            ) {
                LoadingScreen(
                    error = (currentUiState as? MainActivityViewModel.ScreenState.LoadingFail)?.error,
                ) {
                    viewModel.onRetryClicked()
                }
            }
        }
    }
}
