package com.prilania.vic.app.delegate

/** The HQ pad's home ([hq] starts HqDeviceManager.init(context) and subscribeInfo() in onCreate). */
class HqHomeDelegate : DefaultHomeDelegate()
