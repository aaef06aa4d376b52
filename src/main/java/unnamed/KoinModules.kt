/*
 * Declares one Koin module that binds stateless converter and validator objects to their generic
 * interface types, so consumers receive them through injection.
 */
package unnamed

import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module

val appModule: Module = module {
    // Provide converters
    single<Converter<Context, Cache<String, Boolean>>> { AndroidContextToCacheString }
    single<Converter<Context, Cache<String, String>>> { AndroidContextToCacheString }
    single<Converter<Context, Cache<Tile.Id, Pref<Map<Tile.Id, List<Tile.Id>>>>> { AndroidContextToLikedPool }
    single<Converter<PlayToken, Queue>> { PlayTokenToQueue }
    single<Converter<TilesResp, PaginationState>> { TilesResponseToPaginationState }
    single<Converter<PaginationState, Boolean>> { PaginationStateToCanLoad }
    // Unlike single, factory runs its lambda on each request, which here always returns the same
    // validator object.
    factory<Validator<CreditsParams>> { CreditsParamsValidator }
    single<Converter<NewLicenseToken, TileLicenseToken>> { NewLicenseTokenToTileLicenseToken }
}
