/*
 * A single class whose behavior is chosen by `type` and the constructor that built it, with
 * `first` and `second` holding the collaborators for that role. In some roles it relays reactive
 * success, error, completion and subscription callbacks, or forwards image-reader calls while
 * tagging acquired images. Other roles dispatch decoded method-channel calls and replies, and
 * compute database snapshots by laying pending writes over cached or server data. It also builds
 * consent requests from app, device and screen details, resolves transport backend factories from
 * manifest metadata, and hands out stored motion events by id.
 */
package app.platform;

import actions.CompleteAction;

import adapters.ListenerAdapter;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.Size;
import android.view.Choreographer;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.CursorAnchorInfo;

import androidx.lifecycle.F;

import pools.Pool;

import callbacks.CallbackHolder;

import camcore.CameraExecutors;
import camera.ImageFrame;
import camera.ListenerRunnable;
import camera.SettableImage;

import capture.CaptureTag;

import channel.ReplyHandler;

import collection.SortedEntries;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.internal.ads.He;
import com.google.android.gms.internal.ads.Sc;
import com.google.android.gms.internal.measurement.D1_2;

import compat.DisplayCompat;

import consent.ActivityCallback;
import consent.ConsentException;
import consent.ConsentRequest;
import consent.CutoutRect;
import consent.DebugFlag;
import consent.InfoStore;

import database.DataRepository;
import database.EventListenerEntry;
import database.EventSink;
import database.NodePath;
import database.PendingWrites;
import database.SyncState;

import deferred.DeferredCallback;
import deferred.TaskScheduler;

import device.DeviceDetails;

import rxhelpers.DisposableRefs;

import editing.EditDefaults;
import editing.EditState;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;

import enums.Ordinals;

import errors.CombinedException;

import executors.SerialExecutor;

import forms.FormCallback;

import functions.ErrorConsumer;

import futures.ResultFuture;

import graphics.Matrices;

import handlers.MethodHandler;

import rxdisposable.Disposable;

import holders.ValueHolder;

import host.HostActivity;
import host.PendingEvent;

import imaging.ImageAvailableListener;
import imaging.ImageReaderSource;
import imaging.MapWriter;
import imaging.ObserverWrapper;
import imaging.StateObservable;
import imaging.StateObserver;
import imaging.TagBundle;

import info.FrameInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import lambdas.BoundAction;
import lambdas.BoundHandler;
import app.tasks.RunnableDispatch;

import layout.LayoutOwner;
import layout.LayoutScope;

import maps.Maps;

import media.BasicSourceFactory;
import media.ByteSource;
import media.ContextByteSource;
import media.SourceFactory;

import messaging.BinaryCodec;
import messaging.BinaryHandler;
import messaging.CallHandler;
import messaging.ChannelCall;
import messaging.MessageEncoder;
import messaging.NamedChannel;
import messaging.ResultSink;
import messaging.TextCodec;

import meta.AppDetails;

import metadata.ImageInfoWrapper;

import model.Descriptor;
import model.Descriptors;

import observers.CallbackObserver;

import rxinternal.DisposableSlot;

import providers.Deferred;

import query.EventTag;

import reactive.CompletionListener;
import reactive.MaybeListener;
import reactive.SingleListener;

import reader.ImageReaderAdapter;

import request.FutureSource;
import request.RequestParameters;

import runnables.CallbackRunnable;
import runnables.LazyProvider;

import sdk.SdkDetails;

import snapshot.BlankNode;
import snapshot.DefaultIndex;
import snapshot.KeyedNode;
import snapshot.NodeIndex;
import snapshot.NodeKey;
import snapshot.SortedNode;
import snapshot.TreeNode;

import store.Registry;

import checks.Checks;
import support.PathTree;
import support.TaskExecutor;

import tasks.TaskFutures;

import text.AnnotatedText;
import text.SelectionRange;

import ui.InputSession;

import util.Equality;

import view.CachedSnapshot;
import view.ChangeOrder;
import view.NodeChange;
import view.ViewSpec;

import widget.TextInput;

/**
 * The meaning of `first` and `second` is fixed by the constructor used. Each interface method
 * casts them to the types its role expects, so calling a method that does not match the instance's
 * role fails with ClassCastException.
 */
public final class MultiHandler implements EventSink, SingleListener, CompletionListener, TaskScheduler, MaybeListener, ImageReaderSource, StateObservable, BinaryHandler, ResultSink, SourceFactory, FutureSource {
   public static MultiHandler instance;
   /**
    * Selects the branch taken in notifyComplete, emit, onError and onSuccess; the constructors set
    * it, and some also choose what `first` and `second` hold from it.
    */
   public int type;
   public Object first;
   public Object second;

   public MultiHandler(int type, Object first, Object second) {
      this.type = type;
      this.first = first;
      this.second = second;
   }

   /**
    * The text is stored directly, and the four offsets are written in two pairs through MapWriter
    * under the selection and composing key names. The result is a plain HashMap the caller can
    * pass on.
    */
   public static HashMap buildTextState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
      HashMap map = Maps.hashMapOf("text", text);
      MapWriter.putInts(selectionBase, map, "selectionBase", selectionExtent, "selectionExtent");
      MapWriter.putInts(composingBase, map, "composingBase", composingExtent, "composingExtent");
      return map;
   }

   @Override
   public void cancelListener(StateObserver observer) {
      // The lock is the same observer map that addListener locks, so removing and replacing the
      // wrapper for one observer never interleave.
      synchronized ((HashMap) this.second) {
         ObserverWrapper wrapper = (ObserverWrapper) ((HashMap) this.second).remove(observer);
         if (wrapper != null) {
            // The active flag is cleared while the lock is still held. Only the rest of the
            // teardown is handed to the camera executor.
            wrapper.active.set(false);
            CameraExecutors.executor().execute(new ListenerRunnable(16, this, wrapper));
         }
      }
   }

   @Override
   public void handleMethodCall(ByteBuffer buffer, BinaryReply reply) throws IOException, NoSuchAlgorithmException {
      NamedChannel channel = (NamedChannel) this.second;
      // The call is decoded with the channel's own codec, so the buffer must be in that codec's
      // format. An IOException or NoSuchAlgorithmException from decoding or handling propagates to
      // the caller.
      ChannelCall call = channel.codec.decodeCall(buffer);
      try {
         ((CallHandler) this.first).onMethodCall(call, new ReplyHandler(1, this, reply));
      } catch (RuntimeException e) {
         // Only RuntimeExceptions are caught here. They are logged under a tag built from the
         // channel name, then sent back as an encoded error holding the message and stack trace,
         // so the caller still gets a reply.
         Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
         String message = e.getMessage();
         String stackTraceString = Log.getStackTraceString(e);
         reply.reply(channel.codec.encodeError(message, stackTraceString));
      }
   }

   @Override
   public void notifyComplete() {
      // Type 8 wraps a CompletionListener; every other type is treated as wrapping a
      // MaybeListener.
      switch (this.type) {
      case 8:
         ((CompletionListener) this.first).notifyComplete();
         return;
      default:
         ((MaybeListener) this.first).notifyComplete();
         return;
      }
   }

   @Override
   public ImageFrame acquireLatestImage() {
      // A null image from the reader stays null, because wrapImage returns null for it.
      return wrapImage(((ImageReaderAdapter) this.first).acquireLatestImage());
   }

   @Override
   public void emit(Disposable handle) {
      // Type 6 stores the handle in the slot held in `first` and type 11 replaces the one in
      // `second`, both through DisposableRefs. Type 8 and every other type pass the handle on to
      // the listener in `first`.
      switch (this.type) {
      case 6:
         DisposableRefs.set((DisposableSlot) this.first, handle);
         return;
      case 8:
         ((CompletionListener) this.first).emit(handle);
         return;
      case 11:
         DisposableRefs.replace((DisposableSlot) this.second, handle);
         return;
      default:
         ((SingleListener) this.first).emit(handle);
         return;
      }
   }

   @Override
   public void scheduleTask(ValueHolder holder) {
      if (((AtomicReference) this.second).get() != null) {
         throw new ClassCastException();
      }
      // `holder.second` supplies the callback and `holder.first` the executor, so the callback
      // runs on whatever executor the holder carries.
      CallbackRunnable runnable = new CallbackRunnable((DeferredCallback) holder.second, 5);
      ((TaskExecutor) holder.first).execute(runnable);
   }

   @Override
   public void close() {
      ((ImageReaderAdapter) this.first).close();
   }

   @Override
   public ByteSource createDataSource() {
      // Each call gets a new source from the stored factory, wrapped with the application context
      // kept in `first`.
      ByteSource source = ((BasicSourceFactory) this.second).createDataSource();
      Context context = (Context) this.first;
      return new ContextByteSource(context, source);
   }

   @Override
   public void recordEvent(String name, String value) {
      // The tag from the name and value is applied to the sync state, and the events that produces
      // are posted to the repository held as the CallbackHolder's target.
      EventTag tag = DataRepository.makeTag(name, value);
      List list = ((SyncState) this.first).applyEvent(tag);
      ((DataRepository) ((CallbackHolder) this.second).target).postEvents(list);
   }

   /**
    * The size, format, surface and count accessors just pass through to the wrapped reader. Only
    * the two acquire methods add anything, by tagging the image.
    */
   @Override
   public int getFormat() {
      return ((ImageReaderAdapter) this.first).getFormat();
   }

   @Override
   public void dispose() {
      ((ImageReaderAdapter) this.first).dispose();
   }

   @Override
   public void setListener(ImageAvailableListener listener, Executor executor) {
      // The caller's listener is wrapped in a ListenerAdapter bound to this object, so the
      // reader's callback reaches it through this wrapper rather than directly.
      ListenerAdapter adapter = new ListenerAdapter(6, this, listener);
      ((ImageReaderAdapter) this.first).setListener(adapter, executor);
   }

   @Override
   public int getHeight() {
      return ((ImageReaderAdapter) this.first).getHeight();
   }

   @Override
   public Surface getSurface() {
      return ((ImageReaderAdapter) this.first).getSurface();
   }

   @Override
   public int getWidth() {
      return ((ImageReaderAdapter) this.first).getWidth();
   }

   @Override
   public int getmImageCount() {
      return ((ImageReaderAdapter) this.first).getmImageCount();
   }

   @Override
   public void sendMessage(Object message) {
      // The message is encoded with the encoder reached through the holder in `second`, and the
      // bytes are sent as the reply held in `first`.
      ByteBuffer buffer = ((MessageEncoder) ((Sc) ((ValueHolder) this.second).second).y0).encode(message);
      ((BinaryReply) this.first).reply(buffer);
   }

   @Override
   public ImageFrame acquireNextImage() {
      return wrapImage(((ImageReaderAdapter) this.first).acquireNextImage());
   }

   /**
    * The result for one child is found this way. A complete pending write at the child path wins
    * outright. Otherwise the pending child writes are applied to the cached child, but only if the
    * cache includes that child; if not, null is returned. For example, with no write at /a/k and k
    * cached, the cached k with writes under /a/k applied is returned.
    */
   public TreeNode computeEventSnap(NodeKey key, CachedSnapshot cache) {
      SyncState state = (SyncState) this.second;
      NodePath path = ((NodePath) this.first).child(key);
      // completeNode returns non-null only when a pending write fully determines the node at this
      // path.
      TreeNode node = state.writes.completeNode(path);
      if (node == null) {
         if (cache.includesChild(key)) {
            node = state.writes.childWrites(path).apply(cache.indexedNode.node.immediateChild(key));
         } else {
            node = null;
         }
      }
      return node;
   }

   /**
    * A node is built up from the blank node. If a complete write exists at this path, its children
    * are copied; a leaf there leaves the result blank. Otherwise each server child gets its own
    * pending writes applied, and then children written directly under the path are added.
    */
   public TreeNode computeServerSnap(TreeNode serverNode) {
      SyncState state = (SyncState) this.second;
      TreeNode result = BlankNode.INSTANCE;
      PendingWrites writes = state.writes;
      NodePath path = (NodePath) this.first;
      TreeNode complete = writes.completeNode(path);
      if (complete != null) {
         if (!complete.isLeafNode()) {
            for (KeyedNode child : complete) {
               result = result.updateChild(child.key, child.node);
            }
         }
      } else {
         PendingWrites childWrites = state.writes.childWrites(path);
         for (KeyedNode child : serverNode) {
            // Each server child's writes are looked up relative to the path, keyed by that child's
            // name.
            TreeNode updated = childWrites.childWrites(new NodePath(child.key)).apply(child.node);
            result = result.updateChild(child.key, updated);
         }
         // Children written directly under this path
         ArrayList list = new ArrayList<>();
         PathTree tree = childWrites.tree;
         Object rootValue = tree.value;
         // A value at the tree root means one write covers the whole path, so its children are
         // taken. Otherwise only direct child trees that hold a value count, and deeper writes
         // were already applied above.
         if (rootValue != null) {
            for (KeyedNode child : (TreeNode) rootValue) {
               list.add(new KeyedNode(child.key, child.node));
            }
         } else {
            for (Map.Entry entry : (Iterable<Map.Entry>) tree.children) {
               PathTree value = (PathTree) entry.getValue();
               if (value.value != null) {
                  list.add(new KeyedNode((NodeKey) entry.getKey(), (TreeNode) value.value));
               }
            }
         }
         // These are applied last, so they override a server child with the same key. For example,
         // server children {a, b} with a direct write of b yield a, then the written b.
         for (KeyedNode child : (ArrayList<KeyedNode>) list) {
            result = result.updateChild(child.key, child.node);
         }
      }
      return result;
   }

   /**
    * Returns null when a complete write covers the child path, because the event view is then
    * fully given by local writes. With no pending writes below the path, the server child is
    * returned unchanged; otherwise the writes are applied to it.
    */
   public TreeNode calcEventSnap(NodePath childPath, TreeNode eventSnap, TreeNode serverSnap) {
      SyncState state = (SyncState) this.second;
      // This is a precondition check that fails when both snapshots are null.
      Checks.checkState("Either existingEventSnap or existingServerSnap must exist", eventSnap != null || serverSnap != null);
      NodePath path = ((NodePath) this.first).append(childPath);
      TreeNode result;
      if (state.writes.completeNode(path) != null) {
         result = null;
      } else {
         PendingWrites writes = state.writes.childWrites(path);
         result = writes.tree.isEmpty() ? serverSnap.childAt(childPath) : writes.apply(serverSnap.childAt(childPath));
      }
      return result;
   }

   public SettableImage wrapImage(ImageFrame frame) {
      if (frame == null) {
         return null;
      }
      // Without a pending capture tag, the image gets the empty bundle. With one, the bundle maps
      // the tag's key to the first entry of its value list.
      TagBundle tags;
      if (this.second == null) {
         tags = TagBundle.EMPTY;
      } else {
         CaptureTag tag = (CaptureTag) this.second;
         Pair pair = new Pair<>(tag.key, tag.values.get(0));
         ArrayMap map = new ArrayMap<>();
         map.put((String) pair.first, pair.second);
         tags = new TagBundle(map);
      }
      // The capture tag is used for one image only
      this.second = null;
      // The size comes from the frame's own width and height, and only the frame's timestamp is
      // carried into the new image info.
      return new SettableImage(frame, new Size(frame.getWidth(), frame.getHeight()),
            new ImageInfoWrapper(new FrameInfo(null, tags, frame.getImageInfo().getTimestamp())));
   }

   @Override
   public void onError(Throwable e) {
      // Type 6 passes the error to the listener in `second`, and type 11 to the MaybeListener in
      // `first`.
      switch (this.type) {
      case 6:
         ((SingleListener) this.second).onError(e);
         return;
      case 8: {
         // Type 8 turns the error into completion. If touching the action throws, both throwables
         // are sent on as one CombinedException; otherwise the listener is told the work completed
         // and the original error is not delivered.
         CompletionListener listener = (CompletionListener) this.first;
         try {
            ((CompleteAction) this.second).getClass();
         } catch (Throwable e1) {
            D1_2.H(e1);
            listener.onError(new CombinedException(e, e1));
            return;
         }
         listener.notifyComplete();
         return;
      }
      case 11:
         ((MaybeListener) this.first).onError(e);
         return;
      default:
         // For the remaining types the error consumer runs first. If it throws, its failure is
         // combined with the original error, and the listener in `first` always receives an error
         // either way.
         try {
            ((ErrorConsumer) ((CallbackObserver) this.second).errorConsumer).accept(e);
         } catch (Throwable e1) {
            D1_2.H(e1);
            e = new CombinedException(e, e1);
         }
         ((SingleListener) this.first).onError(e);
         return;
      }
   }

   @Override
   public void onSuccess(Object value) {
      // This routes the value the same way onError routes errors: to `second` for type 6, to
      // `first` as a MaybeListener for type 11, and to `first` as a SingleListener otherwise.
      switch (this.type) {
      case 6:
         ((SingleListener) this.second).onSuccess(value);
         return;
      case 11:
         ((MaybeListener) this.first).onSuccess(value);
         return;
      default:
         ((SingleListener) this.first).onSuccess(value);
         return;
      }
   }

   @Override
   public void addListener(Executor executor, StateObserver observer) {
      synchronized ((HashMap) this.second) {
         // Registering the same observer again replaces its wrapper. The old wrapper is
         // deactivated under the lock before the new one is put in the map.
         ObserverWrapper previous = (ObserverWrapper) ((HashMap) this.second).get(observer);
         if (previous != null) {
            previous.active.set(false);
         }
         // The executor must be a SerialExecutor, or the cast throws.
         ObserverWrapper wrapper = new ObserverWrapper((SerialExecutor) executor, observer);
         ((HashMap) this.second).put(observer, wrapper);
         // Both the replaced wrapper, which may be null, and the new one go to the camera executor
         // so the follow-up work runs off the caller's thread.
         CameraExecutors.executor().execute(new RunnableDispatch(1, this, previous, wrapper));
         return;
      }
   }

   /**
    * Only changes whose type equals eventType are kept, ordered by ChangeOrder. Events are added
    * change by change, and for each change in registration order, for every registration that
    * responds to that type. For example, two changes and two matching registrations add four
    * events.
    */
   public void generateEventsForIndex(ArrayList events, int eventType, ArrayList changes, List registrations, SortedNode eventCache) {
      ArrayList filtered = new ArrayList<>();
      for (NodeChange change : (ArrayList<NodeChange>) changes) {
         if (Ordinals.same(change.eventType, eventType)) {
            filtered.add(change);
         }
      }
      Collections.sort(filtered, new ChangeOrder(this));
      for (NodeChange change : (ArrayList<NodeChange>) filtered) {
         for (EventListenerEntry registration : (List<EventListenerEntry>) registrations) {
            if (registration.respondsTo(eventType)) {
               NodeChange prepared;
               // Changes of types 5 and 1 are passed on as they are. All other types get a copy
               // with the key of the child that precedes them in the event cache.
               if (!Ordinals.same(change.eventType, 5) && !Ordinals.same(change.eventType, 1)) {
                  TreeNode node = change.snapshot.node;
                  DefaultIndex defaultIndex = DefaultIndex.INSTANCE;
                  NodeIndex index = eventCache.index;
                  // The cache must be sorted by the default index or by this view's index, which
                  // the ViewSpec constructor stores in `second`.
                  if (!index.equals(defaultIndex) && !index.equals(this.second)) {
                     throw new IllegalArgumentException("Index not available in IndexedNode!");
                  }
                  eventCache.ensureIndexed();
                  // When the cache holds the fallback entries, the predecessor comes from the node
                  // itself. Otherwise it is the entry below a probe built from the child key and
                  // node, and null when the child is first.
                  boolean fallback = Equality.same(eventCache.entries, SortedNode.FALLBACK);
                  NodeKey childKey = change.childKey;
                  NodeKey previousKey;
                  if (fallback) {
                     previousKey = eventCache.node.predecessorKey(childKey);
                  } else {
                     SortedEntries entries = eventCache.entries;
                     KeyedNode probe = new KeyedNode(childKey, node);
                     KeyedNode lower = (KeyedNode) entries.map.predecessor(probe);
                     previousKey = lower != null ? lower.key : null;
                  }
                  prepared = new NodeChange(change.eventType, change.snapshot, change.childKey, previousKey, change.previous);
               } else {
                  prepared = change;
               }
               events.add(registration.createEvent(prepared, (ViewSpec) this.first));
            }
         }
      }
   }

   /**
    * The name-to-class map is built on the first call and cached in `second`. A failed lookup
    * caches an empty map, so later calls do not read the metadata again. Each successful call
    * creates a new factory through the no-argument constructor, and any failure is logged and
    * gives null.
    */
   public CctBackendFactory getBackend(String name) {
      if (this.second == null) {
         Context context = (Context) this.first;
         BaseBundle bundle;
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               bundle = null;
            } else {
               // 128 is PackageManager.GET_META_DATA, without which metaData would not be filled
               // in.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                     TransportBackendDiscovery.class), 128);
               if (serviceInfo != null) {
                  bundle = serviceInfo.metaData;
               } else {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  bundle = null;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            bundle = null;
         }
         Map map;
         if (bundle == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            map = Collections.emptyMap();
         } else {
            // Maps each backend name listed under a "backend:" key to the class named by that key
            HashMap backends = new HashMap<>();
            for (String key : bundle.keySet()) {
               Object value = bundle.get(key);
               if (value instanceof String && key.startsWith("backend:")) {
                  // For example, a key "backend:pkg.Factory" with value "cct, ,alt" maps both cct
                  // and alt to pkg.Factory. The blank entry is skipped, and substring(8) drops the
                  // eight characters of "backend:". A later key naming the same backend overwrites
                  // the earlier one.
                  String[] names = ((String) value).split(",", -1);
                  for (String backendName : names) {
                     String trimmed = backendName.trim();
                     if (!trimmed.isEmpty()) {
                        backends.put(trimmed, key.substring(8));
                     }
                  }
               }
            }
            map = backends;
         }
         this.second = map;
      }
      String className = (String) ((Map) this.second).get(name);
      if (className == null) {
         return null;
      }
      try {
         return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class)
               .getDeclaredConstructor(null).newInstance(null);
      } catch (ClassNotFoundException e) {
         Log.w("BackendRegistry", "Class " + className + " is not found.", e);
      } catch (IllegalAccessException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (InstantiationException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (NoSuchMethodException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      } catch (InvocationTargetException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      }
      return null;
   }

   /**
    * The cached node is returned only when the cache is complete; a partial cache gives null.
    */
   public TreeNode getEventSnap() {
      CachedSnapshot cache = (CachedSnapshot) this.first;
      return cache.complete ? cache.indexedNode.node : null;
   }

   public TreeNode getServerSnap() {
      CachedSnapshot cache = (CachedSnapshot) this.second;
      return cache.complete ? cache.indexedNode.node : null;
   }

   /**
    * `second` is a min-heap of pending event ids and `first` maps ids to events. Ids below the
    * requested one are dropped from both. For example, with queue [3, 5, 8] and a request for 5, 3
    * is discarded, 5 is polled and its event is returned and removed, and 8 stays. An id that was
    * never stored gives null.
    */
   public MotionEvent takeMotionEvent(PendingEvent event) {
      PriorityQueue queue;
      LongSparseArray events;
      long id;
      // Drop stored events older than the requested one
      while (true) {
         queue = (PriorityQueue) this.second;
         boolean empty = queue.isEmpty();
         events = (LongSparseArray) this.first;
         id = event.id;
         if (empty || (Long) queue.peek() >= id) {
            break;
         }
         events.remove((Long) queue.poll());
      }
      if (!queue.isEmpty() && ((Long) queue.peek()).longValue() == id) {
         queue.poll();
      }
      MotionEvent motionEvent = (MotionEvent) events.get(id);
      events.remove(id);
      return motionEvent;
   }

   public TreeNode completeNodeAt(NodePath childPath) {
      // The child path is relative to the path in `first`.
      NodePath path = ((NodePath) this.first).append(childPath);
      return ((SyncState) this.second).writes.completeNode(path);
   }

   public MultiHandler withIndexed(SortedNode node, boolean complete, boolean filtered) {
      // The new instance keeps the same server cache in `second` and replaces only the event cache
      // in `first`, matching what getEventSnap and getServerSnap read.
      return new MultiHandler(18, new CachedSnapshot(node, complete, filtered), (CachedSnapshot) this.second);
   }

   public ConsentRequest buildRequest(HostActivity activity, RequestParameters parameters) {
      try {
         He debugSettings = parameters.debugSettings;
         Context context = (Application) this.first;
         // The debug settings from the parameters take priority; the device's own settings are
         // loaded only when none are given.
         if (debugSettings == null) {
            debugSettings = new DeviceDetails(context).loadDebugSettings();
         }
         ConsentRequest request = new ConsentRequest(0);
         request.storedValues = Collections.emptyMap();
         request.debugFlags = Collections.emptyList();
         String appId;
         if (!TextUtils.isEmpty(null)) {
            appId = null;
         } else {
            BaseBundle bundle = null;
            try {
               // The application ID is read from the app's manifest metadata. A missing bundle or
               // ID ends in a ConsentException with code 3.
               bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            } catch (PackageManager.NameNotFoundException e) {
               // A missing bundle is reported below
            }
            if (bundle != null) {
               appId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            } else {
               appId = null;
            }
            if (TextUtils.isEmpty(appId)) {
               throw new ConsentException(3,
                     "The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\nExample AndroidManifest:\n    <meta-data\n        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
            }
         }
         request.appId = appId;
         List flags;
         // When debugging is off there are no flags. Geography values 1 to 4 each add one override
         // flag, any other value adds none, and the previewing flag is always added when debugging
         // is on.
         if (!debugSettings.X) {
            flags = Collections.emptyList();
         } else {
            ArrayList debugFlags = new ArrayList<>();
            int geography = debugSettings.Y;
            if (geography != 1) {
               if (geography != 2) {
                  if (geography != 3) {
                     if (geography == 4) {
                        debugFlags.add(DebugFlag.GEO_OVERRIDE_OTHER);
                     }
                  } else {
                     debugFlags.add(DebugFlag.GEO_OVERRIDE_REGULATED_US_STATE);
                  }
               } else {
                  debugFlags.add(DebugFlag.GEO_OVERRIDE_NON_EEA);
               }
            } else {
               debugFlags.add(DebugFlag.GEO_OVERRIDE_EEA);
            }
            debugFlags.add(DebugFlag.PREVIEWING_DEBUG_MESSAGES);
            flags = debugFlags;
         }
         request.debugFlags = flags;
         // Stored values come from the store in `second`, and the language tag from the default
         // locale at the time of the call.
         request.storedValues = ((InfoStore) this.second).readAll();
         request.consentFlag = parameters.consentFlag;
         request.languageTag = Locale.getDefault().toLanguageTag();
         DeviceDetails device = new DeviceDetails('\0', 1);
         device.osType = 1;
         int sdkInt = Build.VERSION.SDK_INT;
         device.apiLevel = sdkInt;
         device.model = Build.MODEL;
         device.osType = 2;
         request.deviceDetails = device;
         Configuration configuration = context.getResources().getConfiguration();
         context.getResources().getConfiguration();
         Sc sc = new Sc(5, false);
         sc.z0 = Collections.emptyList();
         sc.Y = configuration.screenWidthDp;
         sc.Z = configuration.screenHeightDp;
         // Screen width and height are in dp from the current configuration, and the density comes
         // from the display metrics.
         sc.y0 = (double) context.getResources().getDisplayMetrics().density;
         List cutoutRects;
         // DisplayCutout exists only from API 28. A missing activity, window, decor view, insets
         // or cutout each give an empty list.
         if (sdkInt < 28) {
            cutoutRects = Collections.emptyList();
         } else {
            Window window;
            if (activity == null) {
               window = null;
            } else {
               window = activity.getWindow();
            }
            View decorView;
            if (window == null) {
               decorView = null;
            } else {
               decorView = window.getDecorView();
            }
            WindowInsets insets;
            if (decorView == null) {
               insets = null;
            } else {
               insets = decorView.getRootWindowInsets();
            }
            DisplayCutout cutout;
            if (insets == null) {
               cutout = null;
            } else {
               cutout = insets.getDisplayCutout();
            }
            if (cutout == null) {
               cutoutRects = Collections.emptyList();
            } else {
               DisplayCompat.check(cutout);
               ArrayList rects = new ArrayList<>();
               // Null bounding rects are skipped, and each other rect is copied edge by edge into
               // a CutoutRect.
               for (Rect rect : cutout.getBoundingRects()) {
                  if (rect != null) {
                     CutoutRect cutoutRect = new CutoutRect();
                     cutoutRect.left = rect.left;
                     cutoutRect.right = rect.right;
                     cutoutRect.top = rect.top;
                     cutoutRect.bottom = rect.bottom;
                     rects.add(cutoutRect);
                  }
               }
               cutoutRects = rects;
            }
         }
         sc.z0 = cutoutRects;
         request.screenInfo = sc;
         PackageInfo info = null;
         try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException e) {
            // The version is left unset
         }
         AppDetails app = new AppDetails(14, false);
         app.packageName = context.getPackageName();
         CharSequence applicationLabel = context.getPackageManager()
               .getApplicationLabel(context.getApplicationInfo());
         app.label = applicationLabel != null ? applicationLabel.toString() : null;
         if (info != null) {
            // The long version code is used from API 28 on and the int versionCode before that.
            // The version stays unset when package info could not be read.
            app.version = Long.toString(Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
         }
         request.appDetails = app;
         request.sdkDetails = new SdkDetails(8);
         return request;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void attachListener(ActivityCallback callback) {
      FormCallback formCallback = (FormCallback) this.second;
      // The callback receives the activity held in `first` and the form callback held in `second`.
      callback.call((HostActivity) this.first, formCallback);
   }

   @Override
   public ResultFuture toFuture() {
      // The future is produced by TaskFutures from a BoundAction bound to this object.
      return TaskFutures.future(new BoundAction(this, 11));
   }

   /**
    * The arguments come in the order second, then first. The boolean only picks this overload and
    * is not stored.
    */
   public MultiHandler(int type, Object second, Object first, boolean reversed) {
      this.type = type;
      this.second = second;
      this.first = first;
   }

   public MultiHandler(Deferred deferred) {
      this.type = 2;
      this.first = deferred;
      // The reference starts empty. The callback registered on the deferred value is bound to this
      // object.
      this.second = new AtomicReference<>();
      deferred.whenAvailable(new BoundAction(this, 2));
   }

   public MultiHandler(ViewSpec spec) {
      this.type = 17;
      this.first = spec;
      // The view's index is kept so generateEventsForIndex can accept caches sorted by it.
      this.second = spec.params.index;
   }

   public MultiHandler(ImageReaderAdapter reader) {
      this.type = 13;
      this.first = reader;
   }

   public MultiHandler(BinaryMessenger messenger, int type) {
      this.type = type;
      // Type 22 opens the platform views channel with the binary codec and type 24 the text input
      // channel with the text codec. Any other type opens the localization channel. In each case
      // the channel goes in `first` and its handler is bound to this object.
      switch (type) {
      case 22: {
         BoundHandler handler = new BoundHandler(this, 18);
         NamedChannel channel = new NamedChannel(messenger, "flutter/platform_views_2", BinaryCodec.INSTANCE, null);
         this.first = channel;
         channel.setHandler(handler);
         return;
      }
      case 24: {
         MethodHandler handler = new MethodHandler(this, 21);
         NamedChannel channel = new NamedChannel(messenger, "flutter/textinput", TextCodec.INSTANCE, null);
         this.first = channel;
         channel.setHandler(handler);
         return;
      }
      default: {
         MethodHandler handler = new MethodHandler(this, 17);
         NamedChannel channel = new NamedChannel(messenger, "flutter/localization", TextCodec.INSTANCE, null);
         this.first = channel;
         channel.setHandler(handler);
         return;
      }
      }
   }

   public MultiHandler(BinaryMessenger messenger, PackageManager manager) {
      this.type = 23;
      CallbackHolder handler = new CallbackHolder(this, 18);
      this.first = manager;
      // Only the package manager is kept. The channel is registered with a handler bound to this
      // object but is not stored.
      new NamedChannel(messenger, "flutter/processtext", BinaryCodec.INSTANCE, null).setHandler(handler);
   }

   public MultiHandler(Context context, BasicSourceFactory factory) {
      this.type = 27;
      // The application context is stored in place of the given one, so a shorter-lived context
      // passed in is not retained.
      this.first = context.getApplicationContext();
      this.second = factory;
   }

   public MultiHandler(Context context, int type) {
      this.type = type;
      // Type 27 builds its own source factory over the application context. Any other type keeps
      // the given context itself, with `second` null.
      switch (type) {
      case 27:
         this.first = context.getApplicationContext();
         this.second = new BasicSourceFactory();
         return;
      default:
         this.second = null;
         this.first = context;
         return;
      }
   }

   public MultiHandler(View view, InputSession session) {
      this.type = 4;
      new ValueHolder(view);
      Choreographer.getInstance();
      // The view goes in `first`; `second` is filled from a LazyProvider bound to this object.
      this.first = view;
      long range = SelectionRange.ZERO;
      AnnotatedText text = new AnnotatedText("", null, null, null);
      new EditState(text, range, null);
      int defaultValue = EditDefaults.DEFAULT;
      new ArrayList<>();
      this.second = com.bumptech.glide.c_2.z(new LazyProvider(this, 3));
      new CursorAnchorInfo.Builder();
      Matrices.identity();
      new Matrix();
   }

   public MultiHandler(int type) {
      this.type = type;
      // Type 5 sets up the id queue and event map that takeMotionEvent uses, and type 3 sets up
      // two insertion-ordered maps. Type 16 leaves both fields null, and every other type gets a
      // Pool and a Registry.
      switch (type) {
      case 3:
         this.first = new LinkedHashMap<>();
         this.second = new LinkedHashMap<>();
         return;
      case 5:
         this.first = new LongSparseArray<>();
         this.second = new PriorityQueue<>();
         return;
      case 15:
         this.first = new F();
         this.second = new HashMap<>();
         return;
      case 16:
         return;
      default:
         this.first = new Pool(9);
         this.second = new Registry();
         return;
      }
   }

   public MultiHandler(TextInput input) {
      this.type = 0;
      this.first = input;
      // The watcher is kept in `second` and attached to the input, so text changes reach it.
      InputWatcher watcher = new InputWatcher(input);
      this.second = watcher;
      input.addTextChangedListener(watcher);
      // This uses double-checked locking on a shared lock, so the factory is created once and
      // shared by all inputs.
      if (WatcherEditableFactory.instance == null) {
         Object lock = WatcherEditableFactory.LOCK;
         synchronized (lock) {
            if (WatcherEditableFactory.instance == null) {
               WatcherEditableFactory factory = new WatcherEditableFactory();
               try {
                  // The class is looked up without initializing it. If the lookup fails, the
                  // factory is still installed, just without the class set.
                  WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                        WatcherEditableFactory.class.getClassLoader());
               } catch (Throwable e) {
                  // The watcher class may be absent on this platform
               }
               WatcherEditableFactory.instance = factory;
            }
         }
      }
      input.setEditableFactory(WatcherEditableFactory.instance);
   }

   public MultiHandler(LayoutOwner owner) {
      this.type = 7;
      this.second = owner;
      this.first = new LayoutScope(owner);
   }

   public MultiHandler(Descriptor descriptor, int[] values) {
      this.type = 19;
      // `first` holds the resolved descriptor, and the values array is kept as given in `second`.
      this.first = Descriptors.resolve(descriptor);
      this.second = values;
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets a checked throwable leave without being declared. The
      // RuntimeException return type lets callers write `throw sneakyThrow(e)`, though the method
      // itself never returns.
      throw (T) thrown;
   }
}
