/*
 * Packs several roles into two ints: kind, fixed per constructor, picks the callback that k_4
 * invokes, while level acts as the minimum Android log priority, a count of seconds in the timing
 * methods and the pending dead-key accent in composeChar. The shared instance from getInstance has
 * level 3, so all four log methods write through it.
 */
package work;

import android.content.Context;
import android.util.Log;
import android.view.KeyCharacterMap;

import com.google.android.gms.internal.ads.AE;
import com.google.android.gms.internal.ads.El;
import com.google.android.gms.internal.ads.V7_2;
import com.google.android.gms.internal.ads.ki;
import com.google.android.gms.internal.ads.zE;

import listener.LevelReceiver;
import logging.Loggable;
import timing.Clock;
import timing.TimeState;

public final class Logger2 implements Loggable, ki, El, Clock {
    public static Logger2 instance;
    public final int kind;
    public int level;

    public Logger2(int kind) {
        this.kind = kind;
    }

    public Logger2(int level, int kind) {
        this.kind = kind;
        this.level = level;
    }

    /**
     * Creates the shared instance lazily under the class lock, so concurrent first calls receive
     * the same object.
     */
    public static synchronized Logger2 getInstance() {
        Logger2 logger2;
        synchronized (Logger2.class) {
            if (instance == null) {
                instance = new Logger2(3, 0);
            }
            logger2 = instance;
        }
        return logger2;
    }

    public Logger2() {
        this.kind = 1;
        this.level = 0;
    }

    @Override
    public boolean isLoggable() {
        return false;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Adds WM- and at most 20 characters of the name, capping tags at 23 characters;
     * EnqueueRunnableWorkerTask becomes WM-EnqueueRunnableWorke.
     */
    public static String createTag(String name) {
        int length = name.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        if (length >= 20) {
            sb.append(name.substring(0, 20));
        } else {
            sb.append(name);
        }
        return sb.toString();
    }

    /**
     * Logs only when level is at most the debug priority 3, attaching just the first throwable;
     * info, warn and error use 4, 5 and 6 alike, so level 5 passes only warn and error.
     */
    public void debug(String tag, String message, Throwable... throwables) {
        if (this.level <= 3) {
            if (throwables.length < 1) {
                Log.d(tag, message);
            } else {
                Log.d(tag, message, throwables[0]);
            }
        }
    }

    public void error(String tag, String message, Throwable... throwables) {
        if (this.level <= 6) {
            if (throwables.length < 1) {
                Log.e(tag, message);
            } else {
                Log.e(tag, message, throwables[0]);
            }
        }
    }

    public void info(String tag, String message, Throwable... throwables) {
        if (this.level <= 4) {
            if (throwables.length < 1) {
                Log.i(tag, message);
            } else {
                Log.i(tag, message, throwables[0]);
            }
        }
    }

    public void warn(String tag, String message, Throwable... throwables) {
        if (this.level <= 5) {
            if (throwables.length < 1) {
                Log.w(tag, message);
            } else {
                Log.w(tag, message, throwables[0]);
            }
        }
    }

    @Override
    public int getCurrentLevel(Context context, String moduleId) {
        return this.level;
    }

    @Override
    public int getAvailability(Context context, String moduleId, boolean flag) {
        return 0;
    }

    /**
     * These constructors store kind and level only; the owner and other arguments are discarded.
     */
    public Logger2(zE owner, int level) {
        this.kind = 10;
        this.level = level;
    }

    public Logger2(zE owner, int level, V7_2 first, V7_2 second) {
        this.kind = 11;
        this.level = level;
    }

    public Logger2(zE owner, int level, long timestamp) {
        this.kind = 9;
        this.level = level;
    }

    @Override
    public void k_4(Object obj) {
        // Kind 5 sends level to a LevelReceiver and kinds 9 and 10 call o0 and v; every other
        // kind, including 0, 1, 7 and 11, calls m, so obj must be of the matching type.
        switch (this.kind) {
            case 5:
                ((LevelReceiver) obj).onLevel(this.level);
                return;
            case 9:
                ((AE) obj).o0(this.level);
                return;
            case 10:
                ((AE) obj).v(this.level);
                return;
            default:
                ((AE) obj).m(this.level);
                return;
        }
    }

    @Override
    public long getDelayMicros(TimeState first, TimeState second, TimeState third) {
        // Long arithmetic turns level seconds into microseconds without int overflow; level 2
        // gives 2000000.
        return getLevel() * 1000000L;
    }

    /**
     * Copies only the level; kind is always 7.
     */
    public Logger2(Logger2 other) {
        this.kind = 7;
        this.level = other.level;
    }

    /**
     * A dead key merges its accent into any pending one in level and returns its code's low 16
     * bits; the next plain code returns the composed char when getDeadChar gives a positive value,
     * else itself, and clears level either way.
     */
    public Character composeChar(int code) {
        char result = (char) code;
        // A set high bit marks a dead key; its accent is kept until the next character arrives.
        if ((Integer.MIN_VALUE & code) != 0) {
            int accent = code & 0x7fffffff;
            int pending = this.level;
            if (pending != 0) {
                this.level = KeyCharacterMap.getDeadChar(pending, accent);
            } else {
                this.level = accent;
            }
        } else {
            int pending = this.level;
            if (pending != 0) {
                int deadChar = KeyCharacterMap.getDeadChar(pending, code);
                if (deadChar > 0) {
                    result = (char) deadChar;
                }
                this.level = 0;
            }
        }
        return Character.valueOf(result);
    }

    /**
     * With level 3 the cut-off is 3000000: 2999999 picks first, 3000000 picks second, and third is
     * never chosen.
     */
    @Override
    public TimeState selectByTimeout(long elapsedMicros, TimeState first, TimeState second, TimeState third) {
        // Picks the first state while elapsedMicros is below level seconds in microseconds,
        // otherwise the second.
        return elapsedMicros < ((long) this.level) * 1000000 ? first : second;
    }

    @Override
    public TimeState selectLast(long elapsedMicros, TimeState first, TimeState second, TimeState third) {
        return third;
    }

    @Override
    public TimeState selectFallback(TimeState first, TimeState second, TimeState third) {
        return third;
    }

    @Override
    public int getLevel() {
        return this.level;
    }
}
