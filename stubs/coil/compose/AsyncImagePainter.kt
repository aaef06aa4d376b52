/*
 * Stand-in for Coil's AsyncImagePainter: the request to load, the loader that makes an image of
 * it, and the state that the loaded result is written to. Nothing is drawn.
 */
package coil.compose

class AsyncImagePainter(val request: Any?, val imageLoader: suspend (Any?) -> Any?) {
    var state: Any? = null
}
