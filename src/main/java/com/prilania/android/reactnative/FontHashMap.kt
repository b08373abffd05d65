package com.prilania.android.reactnative

import android.graphics.Typeface

/** Cache of React Native's custom typefaces, keyed by font family. */
class FontHashMap : HashMap<String, Typeface>()
