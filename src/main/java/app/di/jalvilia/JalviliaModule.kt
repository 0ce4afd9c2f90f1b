/*
 * Koin module that wires the JALVILIA feature. It builds one shared JalviliaService on an OkHttp
 * client and a Retrofit API that parses JSON with kotlinx serialization. It wraps that service in
 * a singleton repository that the home, questions and single-recipe view models share. The recipes
 * view model gets only the list handed in when it is resolved.
 */
package app.di.jalvilia

import app.config.EnvironmentConfig
import app.onboarding3.DefaultHomeViewModel
import app.onboarding3.HomeViewModel
import app.prefs.PreferenceKeys
import app.di14.AppProduct
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem
import jalvilia.recipe.RecipeConverter
import jalvilia.recipe.RecipeViewModel
import jalvilia.recipe.RecipeViewModelImpl
import jalvilia.recipes.screen.RecipesViewModel
import jalvilia.recipes.screen.RecipesViewModelImpl
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import feature.jalvilia.JalviliaRepository
import feature.jalvilia.JalviliaRepositoryImpl
import feature.jalvilia.JalviliaService
import hr.vellenex.feature.jalvilia.questions.QuestionsViewModel
import hr.vellenex.feature.jalvilia.questions.QuestionsViewModelBase
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

val jalviliaModule = module {
    // Created once per Koin container, so every repository and view model uses the same client,
    // interceptors and API key.
    single {
        // Another module must register a List<Interceptor> under the "interceptor" qualifier, or
        // this definition cannot be resolved.
        val clients = get<List<Interceptor>>(qualifier("interceptor"))

        val okHttpClient = OkHttpClient.Builder().apply {
            readTimeout(60, TimeUnit.SECONDS)
            connectTimeout(60, TimeUnit.SECONDS)
            // The interceptors are added in list order, and OkHttp runs application interceptors
            // in that order.
            clients.forEach { addInterceptor(it) }
        }.build()

        val config = get<EnvironmentConfig>()
        // Requests go to the JALVILIA product URL and carry the environment's JALVILIA API key.
        val url = config.getBaseUrl(product = AppProduct.JALVILIA)
        // The Json instance comes from another module, so its settings decide how unknown or
        // missing fields are handled.
        val jsonConverter = get<Json>().asConverterFactory("application/json".toMediaType())

        JalviliaService(
            RetrofitFactory(okHttpClient)
                .createRetrofit(url, listOf(jsonConverter))
                .create(JalviliaService.JalviliaApi::class.java),
            apiKey = config.jalviliaApiKey,
            get<ResponseWrapper>()
        )
    }

    // The repository is a singleton, so any state it keeps through PreferenceKeys is shared by
    // every view model below.
    single<JalviliaRepository> { JalviliaRepositoryImpl(get<JalviliaService>(), get<PreferenceKeys>()) }

    viewModel<HomeViewModel> { DefaultHomeViewModel(get<JalviliaRepository>()) }

    viewModel<QuestionsViewModelBase> { QuestionsViewModel(get<JalviliaRepository>()) }

    // Callers must pass the recipe list as a resolution parameter, for example parametersOf(list).
    viewModel<RecipesViewModel> { (recipes: List<RecipeListItem>) -> RecipesViewModelImpl(recipes) }

    // The recipe id comes from resolution parameters.
    viewModel<RecipeViewModel> { (id: Int) ->
        RecipeViewModelImpl(
            recipeId = id,
            jalviliaRepository = get(),
            converter = RecipeConverter.DEFAULT_CONVERTER
        )
    }
}
