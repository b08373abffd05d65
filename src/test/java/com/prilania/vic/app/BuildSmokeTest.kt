package com.prilania.vic.app

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.file.PathUtils
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BuildSmokeTest {
    @Test
    fun firstCommitCodeRunsUnderRobolectric() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        assertTrue(PathUtils.toPath(File(dir, "x")).endsWith("x"))
    }
}
