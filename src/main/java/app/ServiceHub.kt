package app

/** The app's settings stores under the name HostSettingActivity uses: the one PreferencesManager. */
typealias ServiceHub = preferences.PreferencesManager
