/*
 * Registers the app's React Native native modules and view managers through the TurboReactPackage
 * mechanism. React Native first asks getReactModuleInfoProvider for module metadata. That metadata
 * is built by reading each listed module class's @ReactModule annotation. React Native then calls
 * getModule with one of those names to get an instance. The names matched in getModule have to
 * equal the annotation names collected in buildModuleInfoMap; otherwise a module described in the
 * metadata resolves to null. createViewManagers separately supplies the date picker and stream
 * video view managers.
 */
package com.prilania.android.business.common.rn.module

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.turbomodule.core.interfaces.TurboModule
import com.facebook.react.uimanager.ViewManager
import com.henninghall.date_picker.DatePickerManager
import com.henninghall.date_picker.DatePickerPackage
import com.prilania.android.reactnative.stream.LxStreamVideoManager
import logger.AppLogger

class AppModulesPackage : TurboReactPackage() {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*,*>> {
        // A new list and new manager instances are built on every call, with the date picker first
        // and the stream video manager second.
        val managers: MutableList<ViewManager<*,*>> = ArrayList()
        // the date picker's views and events take their context from its package, which the app does not register
        DatePickerPackage.context = reactContext
        managers.add(DatePickerManager())
        managers.add(LxStreamVideoManager())
        return managers
    }

    companion object {

        /**
         * Builds metadata keyed by each class's annotation name, so two classes sharing a name
         * leave only the later one in the map.
         */
        private fun buildModuleInfoMap(): Map<String, ReactModuleInfo> {
            val moduleInfoMap: MutableMap<String, ReactModuleInfo> = HashMap()
            val moduleClasses = arrayOf<Class<out NativeModule>>(
                LXAPPRNModule::class.java,
                LXNativeRNModule::class.java,
                LXVehicleRNModule::class.java,
                LXVehicleVicRNModule::class.java,
                LXHqRNModule::class.java,
                LXStorageCacheModule::class.java
            )
            for (moduleClass in moduleClasses) {
                val reactModule = moduleClass.getAnnotation(ReactModule::class.java)
                if (reactModule == null) {
                    AppLogger.e("getReactModuleInfoProvider reactModule is null:" + moduleClass)
                    // The break ends the whole loop, so a class without the annotation and every
                    // class after it in the array are left out of the map.
                    break
                }
                AppLogger.d(
                    "reactModule.name:" + reactModule.name +
                            ", moduleClass.name:" + moduleClass.name +
                            ",canOverrideExistingModule:" + reactModule.canOverrideExistingModule +
                            ",needsEagerInit:" + reactModule.needsEagerInit +
                            ",hasConstants:" + reactModule.hasConstants +
                            ",isCxxModule:" + reactModule.isCxxModule
                )
                // The last constructor argument marks the module as a TurboModule only when the
                // class implements the TurboModule interface.
                moduleInfoMap[reactModule.name] = ReactModuleInfo(
                    reactModule.name,
                    moduleClass.name,
                    reactModule.canOverrideExistingModule,
                    reactModule.needsEagerInit,
                    reactModule.hasConstants,
                    reactModule.isCxxModule,
                    TurboModule::class.java.isAssignableFrom(moduleClass)
                )
            }
            return moduleInfoMap
        }
    }

    /**
     * Returns a new instance on each call; a name not listed here gives null. Only the first
     * branch uses the NAME constant, while the rest compare against string literals.
     */
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        AppLogger.dTag("AppModulesPackage", "  getModule Name :  $name")
        return when (name) {
            LXAPPRNModule.NAME -> {
                LXAPPRNModule(reactContext)
            }
            "LXNativeRNModule" -> {
                LXNativeRNModule(reactContext)
            }
            "LXVehicleRNModule" -> {
                LXVehicleRNModule(reactContext)
            }
            "LXVehicleVicRNModule" -> {
                LXVehicleVicRNModule(reactContext)
            }
            "LXHqRNModule" -> {
                LXHqRNModule(reactContext)
            }
            "LXStorageCacheModule" -> {
                LXStorageCacheModule(reactContext)
            }
            else -> null
        }
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        // The lambda calls buildModuleInfoMap each time the provider is asked, so the map and its
        // debug logging are rebuilt on every request.
        return ReactModuleInfoProvider {
            buildModuleInfoMap()
        }
    }
}
