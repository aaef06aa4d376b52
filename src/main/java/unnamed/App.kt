/*
 * The app's start: declared in AndroidManifest.xml, it starts Koin with appModule.
 */
package unnamed

import android.app.Application
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin { modules(appModule) }
    }
}
