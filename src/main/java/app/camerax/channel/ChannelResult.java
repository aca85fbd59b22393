package app.camerax.channel;

import java.util.function.Consumer;

/**
 * Reply callbacks for calls to the Dart side, by kind. Kinds 6 and 7 answer events the Dart side
 * is only told of: nothing waits for them, so the reply is dropped.
 */
public final class ChannelResult implements Consumer<Object> {
    public final int kind;

    public ChannelResult(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object reply) {
    }
}
