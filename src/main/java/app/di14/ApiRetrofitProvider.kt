package app.di14

import app.remote.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Factory for a Retrofit instance.
 *
 * The Retrofit creation flow:
 *   1. resolve RetrofitFactory  from scope named by retrofitName
 *   2. resolve the URL string   from scope named by product.name
 *   3. resolve converter list   from scope named("converter_factory")
 *   4. create and return Retrofit
 *
 * @param retrofitName  the qualifier name used to look up the RetrofitFactory
 * @param product        the AppProduct whose name qualifies the URL string
 */
internal class ApiRetrofitProvider(
  private val retrofitName: String,
  private val product: AppProduct,
) : Function2<Scope, ParametersHolder, Retrofit> {
  /**
   * The ParametersHolder is not read, so the same retrofitName and product always give the same
   * three lookups.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit {
    val factory = p1.get<RetrofitFactory>(qualifier = named(retrofitName))
    // The product name is used as the qualifier, so it must match the name the URL string was
    // registered under.
    val url = p1.get<String>(qualifier = named(product.name))
    val converter = p1.get<List<Converter.Factory>>(qualifier = named("converter_factory"))
    return factory.createRetrofit(url, converter)
  }
}
