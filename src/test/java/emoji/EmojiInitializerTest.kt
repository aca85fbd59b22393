/*
 * Runs EmojiInitializer under Robolectric in each role its methods serve. These are loading the
 * emoji font through a provider at activity start, building a transport component graph, building
 * resource loaders and releasing streams, and package manager lookups. The rest are creating a
 * work database open helper and creating a media codec adapter. Each test makes its own
 * EmojiInitializer on the shared application context and sets up the package manager or codec
 * shadows it needs.
 */
package emoji

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager.NameNotFoundException
import android.media.MediaFormat
import androidx.work.impl.WorkDatabase_Impl
import app.dispatch.ConfigHolder
import app.support.TaggedHolder
import app.tasks3.*
import codec.MediaCodecAdapter
import compat.LoaderCallback
import config.CodecConfig
import host.HostActivity
import java.io.File
import java.io.InputStream
import java.util.concurrent.*
import loader.*
import mediacodec.CodecInfo
import metadata.EmojiMetadata
import migrations.MigrationContainer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import room.DatabaseConfig
import runtime.TransportRuntime
import sqliteimpl.FrameworkOpenHelper
import worksql.OpenHelperDelegate

@RunWith(RobolectricTestRunner::class)
class EmojiInitializerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun emojiFontLoadsAtStart() {
        // Capacity one is enough because only the first failure message is needed; poll waits up
        // to 10 seconds for the callback to add it.
        val failure = ArrayBlockingQueue<String>(1)
        EmojiInitializer(context).initialize(object : LoaderCallback {
            override fun onLoaded(metadata: EmojiMetadata) {}
            override fun onFailed(error: Throwable) { failure.add(error.message) }
        })
        // No provider is registered yet, so the first load is expected to fail with this message.
        assertEquals("EmojiCompat font provider not available on this device.", failure.poll(10, TimeUnit.SECONDS))

        EmojiFontProvider.install(emojiFont("\u2764"), 0)
        shadowOf(context.packageManager).run {
            // The "fonts" package is marked as a system app and its provider gets the
            // LOAD_EMOJI_FONT intent filter, so the next load can find the installed font.
            getInternalMutablePackageInfo("fonts").applicationInfo!!.flags += ApplicationInfo.FLAG_SYSTEM
            addIntentFilterForProvider(ComponentName("fonts", EmojiFontProvider::class.java.name), IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"))
        }
        val loaded = CountDownLatch(1)
        // The callback is added before setup starts the activity, so it is in place whenever the
        // load finishes.
        EmojiManager.get().initCallbacks.add(Runnable(loaded::countDown))
        Robolectric.buildActivity(HostActivity::class.java).setup()
        assertTrue(loaded.await(10, TimeUnit.SECONDS))
        assertEquals(EmojiManager.LOAD_STATE_SUCCEEDED, EmojiManager.get().loadState())
    }

    @Test
    fun transportGraph() {
        // createComponent needs a context; without one it throws IllegalStateException with this
        // message.
        assertEquals("android.content.Context must be set", assertThrows(IllegalStateException::class.java) { EmojiInitializer().createComponent() }.message)
        val component = EmojiInitializer(context).createComponent()
        // storeProvider hands out one shared instance, and the runtime's scheduler uses the
        // executor that executorProvider returns.
        assertSame(component.storeProvider!!.provide(), component.storeProvider!!.provide())
        val runtime = component.runtimeProvider!!.provide() as TransportRuntime
        assertSame(component.executorProvider!!.provide(), runtime.scheduler.executor)
    }

    @Test
    fun resourceLoaders() {
        val opener = EmojiInitializer(context, 5)
        // With an empty registry, buildLoader makes the initializer itself the ResourceLoader
        // source. With an Integer-to-InputStream factory registered, the source is the loader that
        // factory returns.
        assertSame(opener, (opener.buildLoader(MultiLoaderFactory()) as ResourceLoader).source)
        val factories = MultiLoaderFactory()
        val loader = ResourceLoader(null, opener)
        factories.append(Integer::class.java, InputStream::class.java) { loader }
        assertSame(loader, (EmojiInitializer(context, 0).buildLoader(factories) as ResourceLoader).source)
        // After release, reading the stream opened from a framework drawable throws.
        val stream = opener.openRawResource(context.resources, android.R.drawable.ic_delete, null) as InputStream
        opener.release(stream)
        assertThrows(Exception::class.java) { stream.read() }
    }

    @Test
    fun packageLookups() {
        val packages = EmojiInitializer(context)
        assertThrows(NameNotFoundException::class.java) { packages.getPackageInfo(0, "missing") }
        assertFalse(packages.isCallerInstantApp)
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.privateFlags =
            ApplicationInfo.PRIVATE_FLAG_INSTANT
        // isCallerInstantApp follows PRIVATE_FLAG_INSTANT on the app's own package info.
        assertTrue(packages.isCallerInstantApp)
    }

    @Test
    fun workDatabaseOpenHelper() {
        val callback = TaggedHolder(0, DatabaseConfig(MigrationContainer(), true, false), OpenHelperDelegate(WorkDatabase_Impl()))
        // fails returns the IllegalArgumentException message for a holder; the callback is checked
        // before the database name.
        fun fails(initializer: EmojiInitializer, holder: TaggedHolder?) =
            assertThrows(IllegalArgumentException::class.java) { initializer.createConfiguration(ConfigHolder(null, "", holder, false, 0)) }.message
        assertEquals("Must set a callback to create the configuration.", fails(EmojiInitializer(context), null))
        assertTrue(fails(EmojiInitializer(context), callback)!!.startsWith("Must set a non-null database name"))
        val helper = EmojiInitializer(context).createConfiguration(ConfigHolder(null, "work.db", callback, false, 0)) as FrameworkOpenHelper
        val database = helper.getWritableDatabase()
        // The writable database is created under noBackupFilesDir, passes OpenHelperDelegate
        // validation and holds the id 42 row in room_master_table.
        assertTrue(File(context.noBackupFilesDir, "work.db").exists() && OpenHelperDelegate.validate(database).isValid)
        database.query("SELECT id FROM room_master_table").use { assertTrue(it.moveToNext() && it.getInt(0) == 42) }
    }

    @Test
    fun codecAdapterByPlatform() {
        // A do-nothing avc decoder is registered in ShadowMediaCodec so createAdapter can create a
        // codec for the 16x16 video format.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64, 64) { _, _ -> })
        val config = CodecConfig(CodecInfo("video/avc", false), MediaFormat.createVideoFormat("video/avc", 16, 16), null, null)
        // API 35: the asynchronous adapter, its callback thread named after the video track type.
        val adapter = EmojiInitializer(context).createAdapter(config) as MediaCodecAdapter
        assertTrue(Thread.getAllStackTraces().keys.any { it.name == "MediaCodecCallback:2" })
        adapter.release()
    }
}
