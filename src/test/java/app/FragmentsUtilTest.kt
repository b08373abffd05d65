package app

import app.file.ZipFileUtil
import app.keypath.MutablePair
import app.numeric.UnsignedLongUtils
import app.range.getProgressionLastElement
import app.regex.MatcherEnd
import app.regex.MatcherGroup
import app.regex.MatcherStart
import app.remotefile.FileUploadEventRepBean
import app.remotefile.WritePermissionRspBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime
import java.util.regex.Pattern

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FragmentsUtilTest {

    @Test
    fun regexHelpersGiveNamedGroupTextAndPositions() {
        val m = Pattern.compile("(?<year>\\d{4})(-(?<mon>\\d\\d))?").matcher("on 2024 ")
        assertTrue(m.find())
        assertEquals("2024", MatcherGroup.group(m, "year"))
        assertEquals(3, MatcherStart.start(m, "year"))
        assertEquals(7, MatcherEnd.end(m, "year"))
        assertNull(MatcherGroup.group(m, "mon"))
        assertEquals(-1, MatcherStart.start(m, "mon"))
        assertEquals(-1, MatcherEnd.end(m, "mon"))
    }

    @Test
    fun unsignedCompareAndProgressionLastElement() {
        assertTrue(UnsignedLongUtils.compareUnsigned(-1L, 1L) > 0)
        assertTrue(UnsignedLongUtils.compareUnsigned(1L, 2L) < 0)
        assertEquals(0, UnsignedLongUtils.compareUnsigned(Long.MIN_VALUE, Long.MIN_VALUE))
        assertEquals((1..9 step 3).last, getProgressionLastElement(1, 9, 3))
        assertEquals((10 downTo -1 step 4).last, getProgressionLastElement(10, -1, -4))
        assertEquals((-5L..20L step 7L).last, getProgressionLastElement(-5L, 20L, 7L))
    }

    @Test
    fun mutablePairEqualsByValue() {
        val a = MutablePair<String>().apply { set("x", null) }
        val b = MutablePair<String>().apply { set("x", null) }
        assertEquals(a, a)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        b.set("x", "y")
        assertNotEquals(a, b)
        assertFalse(a.equals(androidx.core.util.Pair("x", null)))
    }

    @Test
    fun beansPrintWithoutSecretsAndFileCreateTimeIsNotAccessTime() {
        val rsp = WritePermissionRspBean().loadValueFromJson(
            JSONObject("""{"accessKeyId":"id1","accessKeySecret":"s3cr3t","securityToken":"t0k3n"}"""))
        assertTrue(rsp.toString().contains("accessKeyId=id1"))
        assertFalse(rsp.toString().contains("s3cr3t") || rsp.toString().contains("t0k3n"))
        assertTrue(FileUploadEventRepBean().toString().contains("deviceType='android', "))

        val f = File(RuntimeEnvironment.getApplication().filesDir, "t.txt").apply { writeText("x") }
        Files.setAttribute(f.toPath(), "lastAccessTime", FileTime.fromMillis(1000L))
        val created = Files.readAttributes(f.toPath(), BasicFileAttributes::class.java).creationTime().toMillis()
        assertEquals(created, ZipFileUtil.getFileCreateTime(f))
        assertNotEquals(1000L, ZipFileUtil.getFileCreateTime(f))
    }
}
