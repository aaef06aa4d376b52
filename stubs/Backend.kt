/*
 * Stand-in for the app's web service, which is not part of this code: it answers from the items,
 * entries, entry details and usage that it is built with, and throws for what it does not hold.
 */
package unnamed

class Backend(
    var items: List<Item>? = null,
    var entries: List<Entry>? = null,
    val details: Map<String, EntryDetail> = emptyMap(),
    var usage: UsageInfo? = null,
) {
    fun items(limit: Int) = ItemPage(items!!.take(limit))
    fun entries() = entries!!
    fun entry(id: String?) = details[id] ?: throw NoSuchElementException("no entry $id")
    fun usage() = usage!!
    fun run(id: Long) {
        val item = items!!.first { it.id == id }
        items = items!!.map { if (it === item) it.copy(count = it.count + 1) else it }
    }
}
