// Stand-in for the Flutter engine's BinaryMessenger (the engine is a host that can't be had here):
// the byte channel between the Android side and the Dart side, with only the members called. The
// stand-in runs every handler on the thread the message comes on, so a task queue only marks it.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    void send(String channel, ByteBuffer message, BinaryReply callback);

    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    default void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        // The task queue is ignored here, while the real default throws when one is given.
        setMessageHandler(channel, handler);
    }

    default TaskQueue makeBackgroundTaskQueue() {
        return makeBackgroundTaskQueue(new TaskQueueOptions());
    }

    default TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options) {
        return new TaskQueue() {
        };
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means no handler answered. */
        void reply(ByteBuffer reply);
    }

    /** Where a channel's handler runs. */
    interface TaskQueue {
    }

    /** How a task queue runs its tasks: one at a time when serial. */
    class TaskQueueOptions {
        public boolean isSerial = true;
    }
}
