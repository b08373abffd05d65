package app.session

import com.prilania.android.apigetway.bean.TokenBean
import com.prilania.android.datastore.InternalCipherCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GatewaySessionTest {
    private var lost: TokenBean? = null

    @Subscriber(tag = "TOKEN_LOSE")
    fun onTokenLose(bean: TokenBean) {
        lost = bean
    }

    @Test
    fun tokenLossIsPostedToTokenLoseSubscribers() {
        EventBus.getDefault().register(this)
        TokenEventHandler().onTokenLose(401, "expired")
        EventBus.getDefault().unregister(this)
        assertEquals(401, lost!!.code)
        assertEquals("expired", lost!!.msg)
    }

    @Test
    fun storeCipherRoundTripsThroughTheNativeStub() {
        val codec = InternalCipherCodec()
        val sealed = codec.encrypt("abc")
        assertNotEquals("abc", sealed)
        assertEquals("abc", codec.decrypt(sealed))
    }
}
