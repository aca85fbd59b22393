/*
 * Checks SingletonProvider in three modes picked by its constructor arguments. With index 0 it
 * returns the application held by a TaggedDelegate. Over b0_2 and an ApplicationProvider it
 * returns one shared instance bound to the application. With index 2 it returns an
 * RtspClientCallback's dispatcher and rejects a null one with the non-nullable @Provides message.
 */
package app.dispatch2

import androidx.fragment.app.b0_2
import app.measure.RtspClientCallback
import app.measure.TaggedDelegate
import app.messaging.MessageDispatcher
import app.module.ApplicationProvider
import com.bumptech.glide.j
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SingletonProviderTest {
    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun applicationFromModule() {
        assertSame(application, SingletonProvider(TaggedDelegate(application, 0), 0).get())
    }

    @Test
    fun oneRequestManagerPerApplication() {
        val provider = SingletonProvider(b0_2(), ApplicationProvider(application))
        // Repeated get calls return the one cached instance, and its context is the application.
        assertSame(provider.get(), provider.get())
        assertSame(application, (provider.get() as j).context)
    }

    @Test
    fun messageDispatcherMustBeThere() {
        val dispatcher = MessageDispatcher()
        assertSame(dispatcher, SingletonProvider(RtspClientCallback(dispatcher), 2).get())
        assertEquals("Cannot return null from a non-@Nullable @Provides method",
            assertThrows(NullPointerException::class.java) { SingletonProvider(RtspClientCallback(null), 2).get() }.message)
    }
}
