package com.prilania.android.reactnative.miniprogram

import android.content.Intent
import android.util.Base64
import com.prilania.android.reactnative.LXReactActivity
import com.prilania.android.reactnative.RnInitHelper
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import com.prilania.vic.app.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The started app fetches the bundle list from the API host, installs a newer "android_main" and pages load it. */
@RunWith(RobolectricTestRunner::class)
class MiniAppBundleTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    private val zips = mutableMapOf<String, ByteArray>()
    private val requests = CopyOnWriteArrayList<String>()
    @Volatile
    private var list = "[]"
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                requests += path
                if (path == "/v1/miniprogram/list") return MockResponse().setBody("""{"code":0,"data":$list}""")
                return zips[path]?.let { MockResponse().setBody(Buffer().write(it)) } ?: MockResponse().setResponseCode(404)
            }
        }
    }

    @Before
    fun setUp() {
        server.start()
        System.setProperty("vic.api.host", server.url("/").toString())
        System.setProperty("vic.miniapp.sign.key", Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP))
        LocalMiniAppLoader.deleteMiniProgramAll()
    }

    @After
    fun tearDown() {
        System.clearProperty("vic.api.host")
        System.clearProperty("vic.miniapp.sign.key")
        server.shutdown()
    }

    /** A bundle zip with its files and a signature over them (path bytes, then content, by path). */
    private fun bundleZip(js: String, signer: PrivateKey = keys.private): ByteArray {
        val files = mapOf("assets/a.txt" to "a", "index.android.bundle" to js)
        val sig = Signature.getInstance("SHA256withRSA").apply { initSign(signer) }
        files.forEach { (path, text) -> sig.update(path.toByteArray()); sig.update(text.toByteArray()) }
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            (files + ("signature" to Base64.encodeToString(sig.sign(), Base64.NO_WRAP))).forEach { (path, text) ->
                zip.putNextEntry(ZipEntry(path))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    /** The API host's list holds "android_main" [version], its zip served at /b/[version].zip. */
    private fun serve(version: String, zip: ByteArray) {
        zips["/b/$version.zip"] = zip
        val md5 = MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) }
        list = """[{"appName":"android_main","version":"$version","url":"${server.url("/b/$version.zip")}","md5":"$md5"}]"""
    }

    /** Starts the app as a new process does: MainActivity's home page sets React Native up. */
    private fun start() {
        RnInitHelper.mInit = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** The JS bundle file a React Native page opened with no bundle of its own loads. */
    private fun pageBundle(): String? {
        val page = Robolectric.buildActivity(LXReactActivity::class.java,
            Intent(app, LXReactActivity::class.java).putExtra("_React_Component_", "Setting")).setup().get()
        return ReflectionHelpers.callInstanceMethod<String?>(page.getmReactNativeHost(), "getJSBundleFile")
    }

    private fun installed() = LocalMiniAppLoader.getLocalMiniAppEntryName()?.singleOrNull()?.version

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(cond())
    }

    @Test
    fun newerBundleInTheListIsInstalledAndLoadedInAPage() {
        serve("99.0.0", bundleZip("js v99"))
        start()
        waitFor { installed() == "99.0.0" }
        val bundle = pageBundle()!!
        assertEquals("${LocalMiniAppLoader.getBasePath()}/android_main/index.android.bundle", bundle)
        assertEquals("js v99", File(bundle).readText())
    }

    @Test
    fun bundleListedWithNoMd5IsInstalled() {
        serve("99.0.0", bundleZip("js v99"))
        list = list.replace(Regex("\"md5\":\"\\w+\""), "\"md5\":\"\"")
        start()
        waitFor { installed() == "99.0.0" }
    }

    @Test
    fun installedVersionIsKeptAndANewerOneReplacesIt() {
        serve("99.0.0", bundleZip("js v99"))
        start()
        waitFor { installed() == "99.0.0" }
        start()
        waitFor { requests.count { it == "/v1/miniprogram/list" } == 2 }
        serve("99.1.0", bundleZip("js v99.1"))
        start()
        waitFor { installed() == "99.1.0" }
        assertEquals("js v99.1", File(pageBundle()!!).readText())
        assertEquals(1, requests.count { it == "/b/99.0.0.zip" })
    }

    @Test
    fun newerBundleOfTheSameSizeReplacesTheInstalledOne() {
        serve("99.1.0", bundleZip("js v99.1"))
        start()
        waitFor { installed() == "99.1.0" }
        serve("99.2.0", bundleZip("js v99.2"))
        start()
        waitFor { installed() == "99.2.0" }
        assertEquals("js v99.2", File(pageBundle()!!).readText())
    }

    @Test
    fun bundleSignedWithAnotherKeyOrWithNoKeySetIsNotInstalled() {
        val otherKey = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair().private
        serve("99.0.0", bundleZip("js other", otherKey))
        start()
        waitFor { ShadowLog.getLogs().count { it.msg?.contains("checkFileSign failure") == true } == 1 }
        System.clearProperty("vic.miniapp.sign.key")
        serve("99.1.0", bundleZip("js v99.1"))
        start()
        waitFor { ShadowLog.getLogs().count { it.msg?.contains("checkFileSign failure") == true } == 2 }
        assertNull(installed())
        assertNull(pageBundle())
    }
}
