/*
 * Checks the separate roles Logger2 plays, with Robolectric's ShadowLog capturing android.util.Log
 * calls: level-filtered logging, tag building, accent composition of key characters, choosing
 * among three TimeState values by delay, and which listener method k_4 calls.
 */
package work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;
import com.google.android.gms.internal.ads.AE;
import com.google.android.gms.internal.ads.zE;
import java.util.ArrayList;
import java.util.List;
import listener.LevelReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import timing.TimeState;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    @Test
    public void logsAtOrAboveLevelWithFirstThrowable() {
        Logger2.getInstance().debug("shared", "d");
        // Level 5 is Log.WARN, so debug and info on tag t are expected to be dropped, leaving w
        // and e as the only two items.
        Logger2 logger = new Logger2(5, 0);
        Throwable first = new RuntimeException("first");
        logger.debug("t", "d");
        logger.info("t", "i");
        // Of the two throwables, only the first is expected on the log item, checked by identity.
        logger.warn("t", "w", first, new RuntimeException("second"));
        logger.error("t", "e");

        assertSame(Logger2.getInstance(), Logger2.getInstance());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("shared").get(0).type);
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("t");
        assertEquals(2, items.size());
        assertEquals("w", items.get(0).msg);
        assertSame(first, items.get(0).throwable);
        assertEquals(Log.ERROR, items.get(1).type);
    }

    @Test
    public void createTag() {
        // Thirty characters are cut to the first 20, so WM- plus 20 gives 23 characters; a short
        // name stays whole.
        assertEquals("WM-abcdefghijklmnopqrst", Logger2.createTag("abcdefghijklmnopqrstuvwxyz0123"));
        assertEquals("WM-Short", Logger2.createTag("Short"));
    }

    @Test
    public void composeChar() {
        Logger2 keys = new Logger2();
        // 0x80000000 is KeyCharacterMap.COMBINING_ACCENT; the bare accent is expected back, and it
        // is held for the next key.
        assertEquals(Character.valueOf('`'), keys.composeChar(0x80000000 | '`'));
        assertEquals(Character.valueOf('à'), keys.composeChar('a'));
        // The held accent was used up making à, so a second a comes back plain.
        assertEquals(Character.valueOf('a'), keys.composeChar('a'));
        keys.composeChar(0x80000000 | '`');
        // An accent that can't combine with q is expected to be dropped, with q returned as is and
        // level back at 0.
        assertEquals(Character.valueOf('q'), keys.composeChar('q'));
        assertEquals(0, keys.level);
    }

    @Test
    public void timingSelectors() {
        Logger2 clock = new Logger2(2, 0);
        TimeState a = new TimeState();
        TimeState b = new TimeState();
        TimeState c = new TimeState();
        assertEquals(2_000_000L, clock.getDelayMicros(a, b, c));
        // Just below the 2,000,000 delay a is chosen; at exactly 2,000,000 b is, so the bound goes
        // to b.
        assertSame(a, clock.selectByTimeout(1_999_999L, a, b, c));
        assertSame(b, clock.selectByTimeout(2_000_000L, a, b, c));
        assertSame(c, clock.selectLast(0L, a, b, c));
        assertSame(c, clock.selectFallback(a, b, c));
    }

    @Test
    public void listenerCallsByKind() {
        List<String> calls = new ArrayList<>();
        AE listener = new AE() {
            public void o0(int level) { calls.add("o0 " + level); }
            public void v(int level) { calls.add("v " + level); }
            public void m(int level) { calls.add("m " + level); }
        };
        // The casts on null pick the constructor overload; each overload is expected to make k_4
        // call a different listener method with its first number, in this order.
        new Logger2((zE) null, 1, 0L).k_4(listener);
        new Logger2((zE) null, 2).k_4(listener);
        new Logger2(null, 3, null, null).k_4(listener);
        new Logger2(4, 5).k_4((LevelReceiver) level -> calls.add("onLevel " + level));
        assertEquals(List.of("o0 1", "v 2", "m 3", "onLevel 4"), calls);
    }
}
