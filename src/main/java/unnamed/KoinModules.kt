/*
 * Declares one Koin module that binds stateless converter and validator objects to their generic
 * interface types, so consumers receive them through injection.
 */
package unnamed

import android.content.Context
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule: Module = module {
    single<ValueStore> { ValueStoreImpl() }
    // Provide converters
    single<Converter<Context, Cache<String, Boolean>>>(named("booleanCache")) { AndroidContextToCacheString }
    single<Converter<Context, Cache<String, String>>>(named("stringCache")) { AndroidContextToCacheString }
    single<Converter<Context, Cache<Tile.Id, Pref<Map<Tile.Id, List<Tile.Id>>>>>>(named("likedPool")) { AndroidContextToLikedPool }
    single<Converter<PlayToken, Queue>>(named("queue")) { PlayTokenToQueue }
    single<Converter<TilesResp, PaginationState>>(named("pagination")) { TilesResponseToPaginationState }
    single<Converter<PaginationState, Boolean>>(named("canLoad")) { PaginationStateToCanLoad }
    // Unlike single, factory runs its lambda on each request, which here always returns the same
    // validator object.
    factory<Validator<CreditsParams>> { CreditsParamsValidator }
    single<Converter<NewLicenseToken, TileLicenseToken>>(named("licenseToken")) { NewLicenseTokenToTileLicenseToken }
}
