/*
 * Acts as one object behind several factory roles: it runs a loader task on a background thread,
 * wires a transport component's providers, builds a framework database helper, opens raw resources
 * as streams, creates resource loaders and picks a media codec adapter by platform level. Most
 * methods read the context field, which the no-argument constructor leaves null, while kind only
 * affects buildLoader.
 */
package emoji;

import app.dispatch.ConfigHolder;

import android.media.MediaFormat;
import media.TrackTypes;

import mediautil.Assertions;
import mediautil.MediaLog;
import mediautil.NamedThreadFactory;

import transport.CompositeFactory;
import transport.ConfigFactory;
import transport.ExecutorFactory;
import transport.TransportComponent;

import backend.IndexedFactory;
import backend.PairedFactory;

import di.Memoizer;
import inject.ValueProvider;
import scheduling.SchedulerImpl;
import upload.Uploader;
import upload.WorkInitializer;

import compat.LoaderCallback;

import codec.CodecAdapter;
import mediacodec.AdapterFactory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Process;
import android.text.TextUtils;

import config.CodecConfig;

import loader.LoaderFactory;
import loader.MultiLoaderFactory;
import loader.ResourceLoader;
import loader.ResourceOpener;

import app.util.BackgroundTask;
import app.support.TaggedHolder;
import app.bridge.MultiTypeHandler;
import app.measure.FallbackFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import metadata.MetadataLoader;

import platform.Versions;

import sqlite.OpenHelper;
import sqlite.OpenHelperFactory;
import sqliteimpl.FrameworkOpenHelper;

public final class EmojiInitializer implements OpenHelperFactory, AdapterFactory, LoaderFactory, ResourceOpener, MetadataLoader {

    /**
     * Set per constructor: 7 for the context-only form, 2 for the no-argument form, caller-chosen
     * otherwise.
     */
    public final int kind;
    /**
     * createComponent and createConfiguration reject a null context; the package-manager helpers
     * and isCallerInstantApp dereference it directly.
     */
    public Context context;

    public EmojiInitializer(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    public EmojiInitializer(Context context) {
        this.kind = 7;
        // Keeps the application context, not the passed one.
        this.context = context.getApplicationContext();
    }

    public EmojiInitializer() {
        this.kind = 2;
    }

    @Override
    public void initialize(final LoaderCallback metadataRepoLoader) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 1);
        // Core size zero, one thread at most and an unbounded deque: tasks run one at a time on a
        // single named worker that exits after 15 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task receives this object, the loader callback and the executor itself.
        threadPoolExecutor.execute(new BackgroundTask(2, this, metadataRepoLoader, threadPoolExecutor));
    }

    /**
     * Builds a new provider graph on each call. The context factory is created first because most
     * other providers derive from it, and the store provider must exist before the scheduler,
     * uploader and work initializer, which take it in several argument slots.
     */
    public TransportComponent createComponent() {
        Context context = this.context;
        if (context != null) {
            TransportComponent component = new TransportComponent();
            component.executorProvider = Memoizer.wrap(ExecutorFactory.INSTANCE);
            IndexedFactory contextFactory = new IndexedFactory(context, 3);
            component.contextProvider = contextFactory;
            IndexedFactory clockFactory = new IndexedFactory(contextFactory, 0);
            component.registryProvider = Memoizer.wrap(new PairedFactory(contextFactory, clockFactory, 0));
            IndexedFactory contextProvider = component.contextProvider;
            component.configProvider = new IndexedFactory(contextProvider, 2);
            ValueProvider schemaProvider = Memoizer.wrap(new IndexedFactory(contextProvider, 1));
            IndexedFactory configProvider = component.configProvider;
            ValueProvider storeProvider = Memoizer.wrap(new PairedFactory(configProvider, schemaProvider, 1));
            component.storeProvider = storeProvider;
            ConfigFactory configFactory = new ConfigFactory(1);
            IndexedFactory schedulerContext = component.contextProvider;
            CompositeFactory schedulerConfig = new CompositeFactory(schedulerContext, storeProvider, configFactory, 1);
            ValueProvider executorProvider = component.executorProvider;
            ValueProvider registryProvider = component.registryProvider;
            SchedulerImpl scheduler = new SchedulerImpl(executorProvider, registryProvider, schedulerConfig, storeProvider, storeProvider);
            Uploader uploader = new Uploader(schedulerContext, registryProvider, storeProvider, schedulerConfig, executorProvider, storeProvider, storeProvider);
            WorkInitializer workInitializer = new WorkInitializer(executorProvider, storeProvider, schedulerConfig, storeProvider);
            component.runtimeProvider = Memoizer.wrap(new CompositeFactory(scheduler, uploader, workInitializer, 0));
            return component;
        }
        // Reached only with a null context; the message reads android.content.Context must be set.
        throw new IllegalStateException(Context.class.getCanonicalName().concat(" must be set"));
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    /**
     * Flags precede the package name here, the reverse of the PackageManager call.
     */
    public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Closes a stream produced by this opener; any other object type fails the cast with
     * ClassCastException.
     */
    @Override
    public void release(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    /**
     * Checks the callback first, then the context, then the name, so a missing callback wins over
     * a missing context. The builder's own context is not used, and TextUtils.isEmpty rejects an
     * empty name as well as null.
     */
    @Override
    public OpenHelper createConfiguration(ConfigHolder builder) {
        TaggedHolder holder = (TaggedHolder) builder.callback;
        if (holder == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        Context context = this.context;
        if (context != null) {
            String name = builder.name;
            if (!TextUtils.isEmpty(name)) {
                ConfigHolder configuration = new ConfigHolder(context, name, holder, true, 12);
                return new FrameworkOpenHelper(configuration.context, configuration.name, (TaggedHolder) configuration.callback, configuration.flag);
            }
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public Object openRawResource(Resources resources, int resourceId, Resources.Theme theme) {
        return resources.openRawResource(resourceId);
    }

    @Override
    public loading.ResourceLoader buildLoader(MultiLoaderFactory multiFactory) {
        // Kind 5 uses this object as the resource opener; any other kind asks the multi-factory
        // for an Integer-to-InputStream loader.
        switch (this.kind) {
            case 5:
                return new ResourceLoader(this.context, this);
            default:
                return new ResourceLoader(this.context, multiFactory.build(Integer.class, InputStream.class));
        }
    }

    @Override
    public CodecAdapter createAdapter(CodecConfig configuration) throws IOException {
        // With a null context only level 31 and above go asynchronous; level 30 without the
        // feature and level 27 with it both take the fallback.
        int sdkVersion = Assertions.SDK_VERSION;
        // Asynchronous adapters on API 31+, or on API 28+ when the device reports the Amazon TV screen feature.
        if (sdkVersion >= 23 && (sdkVersion >= 31 || (context != null && sdkVersion >= 28 && context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")))) {
            // The format must be a MediaFormat; the track type from its MIME string feeds both the
            // log line and the handler.
            int trackType = TrackTypes.fromMimeType(((MediaFormat) configuration.format).getString(MediaFormat.KEY_MIME));
            MediaLog.debug("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + Assertions.trackTypeName(trackType));
            return new MultiTypeHandler(trackType).createAdapter(configuration);
        }
        return new FallbackFactory(27).createAdapter(configuration);
    }

    /**
     * Resolves the ApplicationInfo with flags 0 before asking for its label, so an unknown package
     * fails at that first lookup.
     */
    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        Context context = this.context;
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A caller in this process is judged from this context; any other caller yields false unless
     * instant apps are supported and its uid resolves to a package name.
     */
    public boolean isCallerInstantApp() {
        String nameForUid;
        Context context = this.context;
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(context);
        }
        if (!Versions.supportsInstantApps() || (nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid())) == null) {
            return false;
        }
        return context.getPackageManager().isInstantApp(nameForUid);
    }
}
