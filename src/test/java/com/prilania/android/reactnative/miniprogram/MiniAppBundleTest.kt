package com.prilania.android.reactnative.miniprogram

import android.util.Base64
import bundle.ModuleInfoProvider
import com.prilania.android.reactnative.bean.MiniProgramsData
import com.prilania.android.reactnative.miniprogram.service.BundleInfoFinder
import com.prilania.android.reactnative.miniprogram.service.MiniAndroidMainManager
import com.prilania.android.reactnative.miniprogram.service.MiniProgramService
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import com.prilania.android.util.android.AppContextHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MiniAppBundleTest {
    private val server = MockWebServer()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication(), false)
        // The app's React Native set-up (RnInitHelper.init) turns the bundle download off: the full package is built in.
        MiniAndroidMainManager.setEnableFullPackage(false)
        LocalMiniAppLoader.deleteMiniProgramAll()
        LocalMiniAppLoader.setZipSignKey(Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP))
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /** A bundle zip with its files and a signature over them (path bytes, then content, by path). */
    private fun bundleZip(files: Map<String, String>, signer: PrivateKey = keys.private): ByteArray {
        val sig = Signature.getInstance("SHA256withRSA").apply { initSign(signer) }
        files.toSortedMap().forEach { (path, text) -> sig.update(path.toByteArray()); sig.update(text.toByteArray()) }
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

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun serve(path: String, bytes: ByteArray, md5: String = md5(bytes)): List<MiniProgramsData> {
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
        return listOf(MiniProgramsData("android_main", "99.0.0", server.url(path).toString(), md5, "index.android.bundle"))
    }

    private fun install(list: List<MiniProgramsData>): String {
        val result = LinkedBlockingQueue<String>()
        MiniProgramService().downLoadBundleInfo(BundleInfoFinder().getBundleInfo(list, "android_main")!!,
            object : MiniProgramService.Callback {
                override fun onSuccess(bundleInfo: ModuleInfoProvider, trackerInfo: MiniProgramService.TrackerInfo) {
                    result += "success"
                }

                override fun onFailure() {
                    result += "failure"
                }
            })
        return result.poll(10, TimeUnit.SECONDS) ?: "timeout"
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(cond())
    }

    @Test
    fun newerBundleInListIsDownloadedCheckedAndInstalled() {
        val list = serve("/b/android_main.zip", bundleZip(mapOf("index.android.bundle" to "js v99", "assets/a.txt" to "a")))
        MiniAndroidMainManager.getInstance().checkDownloadAndroidMain(list)
        waitFor { MiniAndroidMainManager.getInstance().getMiniProgramsBundleInfo() != null }
        val info = MiniAndroidMainManager.getInstance().getMiniProgramsBundleInfo()!!
        assertEquals("99.0.0", info.version)
        assertEquals("js v99", File(info.bundlePath!!).readText())
        assertEquals("${LocalMiniAppLoader.getBasePath()}/android_main/index.android.bundle", info.bundlePath)
    }

    @Test
    fun newBundleReplacesTheInstalledOne() {
        val old = File(LocalMiniAppLoader.getBasePath(), "android_main/index.android.bundle")
        old.parentFile!!.mkdirs()
        old.writeText("js v01")
        val zip = bundleZip(mapOf("index.android.bundle" to "js v99"))
        assertEquals("success", install(serve("/c/android_main.zip", zip)))
        assertEquals("js v99", old.readText())
    }

    @Test
    fun wrongMd5OrSignatureFailsAndKeepsTheOldBundle() {
        val old = File(LocalMiniAppLoader.getBasePath(), "android_main/index.android.bundle")
        old.parentFile!!.mkdirs()
        old.writeText("old")
        val zip = bundleZip(mapOf("index.android.bundle" to "new"))
        assertEquals("failure", install(serve("/d1/android_main.zip", zip, md5 = "0".repeat(32))))
        assertEquals("old", old.readText())

        val otherKey = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair().private
        assertEquals("failure", install(serve("/d2/android_main.zip", bundleZip(mapOf("index.android.bundle" to "new"), otherKey))))
        assertEquals("old", old.readText())
    }
}
