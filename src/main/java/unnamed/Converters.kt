/*
 * Converter, validator, cache and preference types that appModule binds, the tile data they work
 * on, and the stateless objects that implement them.
 */
package unnamed

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

interface Converter<in I, out O> { fun convert(value: I): O }
fun interface Validator<in T> { fun validate(value: T): Boolean }

interface Cache<K, out V> {
    fun get(key: K): V?
    fun put(key: K, value: @UnsafeVariance V)
}

interface Pref<T> {
    fun get(): T
    fun set(value: T)
}

class Tile { data class Id(val value: String) }
data class PlayToken(val tiles: List<Tile.Id>, val start: Int)
data class Queue(val tiles: List<Tile.Id>)
data class TilesResp(val tiles: List<Tile.Id>, val page: Int, val pageCount: Int)
data class PaginationState(val nextPage: Int?, val isLoading: Boolean = false)
data class CreditsParams(val tile: Tile.Id, val credits: Int)
data class NewLicenseToken(val tileId: String, val token: String)
data class TileLicenseToken(val tile: Tile.Id, val token: String)

private typealias Liked = Pref<Map<Tile.Id, List<Tile.Id>>>

/** Nothing as the value type lets the one object serve both the Boolean and the String binding. */
object AndroidContextToCacheString : Converter<Context, Cache<String, Nothing>> {
    @Suppress("UNCHECKED_CAST")
    override fun convert(value: Context): Cache<String, Nothing> {
        val prefs = value.getSharedPreferences("app", Context.MODE_PRIVATE)
        return object : Cache<String, Any> {
            override fun get(key: String): Any? = prefs.all[key]
            override fun put(key: String, value: Any) = prefs.edit().apply {
                if (value is Boolean) putBoolean(key, value) else putString(key, value as String)
            }.apply()
        } as Cache<String, Nothing>
    }
}

/** Each tile's liked map is kept as a JSON object string (tile id to array of ids) under its id. */
object AndroidContextToLikedPool : Converter<Context, Cache<Tile.Id, Liked>> {
    override fun convert(value: Context): Cache<Tile.Id, Liked> = object : Cache<Tile.Id, Liked> {
        val prefs = value.getSharedPreferences("liked", Context.MODE_PRIVATE)

        override fun get(key: Tile.Id): Liked = object : Liked {
            override fun get(): Map<Tile.Id, List<Tile.Id>> {
                val json = JSONObject(prefs.getString(key.value, null) ?: "{}")
                return json.keys().asSequence().associate { k ->
                    val ids = json.getJSONArray(k)
                    Tile.Id(k) to List(ids.length()) { Tile.Id(ids.getString(it)) }
                }
            }

            override fun set(value: Map<Tile.Id, List<Tile.Id>>) {
                val json = JSONObject()
                value.forEach { (k, v) -> json.put(k.value, JSONArray(v.map { it.value })) }
                prefs.edit().putString(key.value, json.toString()).apply()
            }
        }

        override fun put(key: Tile.Id, value: Liked) = get(key).set(value.get())
    }
}

object PlayTokenToQueue : Converter<PlayToken, Queue> {
    override fun convert(value: PlayToken) = Queue(value.tiles.drop(value.start))
}

object TilesResponseToPaginationState : Converter<TilesResp, PaginationState> {
    override fun convert(value: TilesResp) = PaginationState(if (value.page < value.pageCount) value.page + 1 else null)
}

object PaginationStateToCanLoad : Converter<PaginationState, Boolean> {
    override fun convert(value: PaginationState) = !value.isLoading && value.nextPage != null
}

object CreditsParamsValidator : Validator<CreditsParams> {
    override fun validate(value: CreditsParams) = value.credits > 0 && value.tile.value.isNotBlank()
}

object NewLicenseTokenToTileLicenseToken : Converter<NewLicenseToken, TileLicenseToken> {
    override fun convert(value: NewLicenseToken) = TileLicenseToken(Tile.Id(value.tileId), value.token)
}
