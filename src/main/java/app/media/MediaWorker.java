/*
 * Bundles many unrelated callbacks and helpers in one class whose behavior is fixed by the
 * constructor used. The constructor sets three fields. type picks the branch in the type-switched
 * callbacks. value holds a type-specific object that each method casts to what it needs. position
 * is an int whose meaning changes per method: flag bits, list index, byte counter, log threshold,
 * queue capacity, compression quality or report code. Each method casts value without checking its
 * class, so the constructor chosen must match the methods later called on the instance. The
 * helpers include a section-reader factory keyed by stream type, a caption-descriptor parser, two
 * variable-length integer readers, a six-word-window hasher producing Base64, a bitmap encoder and
 * track-read delegates.
 */
package app.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64OutputStream;
import android.util.JsonWriter;
import android.util.Log;

import com.google.android.gms.internal.ads.Dr;
import com.google.android.gms.internal.ads.E3_2;
import com.google.android.gms.internal.ads.O5_2;
import com.google.android.gms.internal.ads.P3_2;
import com.google.android.gms.internal.ads.P5_2;
import com.google.android.gms.internal.ads.S3_2;
import com.google.android.gms.internal.ads.Tk;
import com.google.android.gms.internal.ads.ft;
import com.google.android.gms.internal.ads.gb_2;
import com.google.android.gms.internal.ads.gf;
import com.google.android.gms.internal.ads.gq;
import com.google.android.gms.internal.ads.qw;
import com.google.android.gms.internal.ads.uo;
import com.google.android.gms.internal.ads.vj;
import com.google.android.gms.internal.ads.vq;
import com.google.android.gms.internal.ads.ym;
import com.google.android.gms.internal.play_billing.c0_2;

import f3.W_2;

import j$.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

import n0.N_2;

public final class MediaWorker
        implements W_2, qw, X6.a_2, f6.f_2, n5.a_2 {

    /**
     * Selects the branch in a(Object) and o(Throwable): 12 takes the bundle path or stays silent,
     * any other value takes the URL-pinger or logging path. Fixed at construction.
     */
    public final int type;

    /**
     * Per-instance payload. The class it must hold depends on the methods used: a vq for the
     * pinger path, a scratch buffer for the varint readers, a CompressFormat for x. A mismatched
     * cast throws ClassCastException.
     */
    public Object value;
    /**
     * Shared int read differently by each method: flag bits for hasFlag, a list index for the
     * track delegates, a running byte count for the varint readers, a quality for x, a threshold
     * for logMessage.
     */
    public int position;

    private final void ignoreFailure(
            Throwable throwable) {
    }

    @Override
    public void a(Object object) {
        // Type 12 ignores the argument. It passes the bundle d from the Tk in source.z0, together
        // with a string derived from position through b5.h_2.b. Every other type treats the
        // argument as a URL.
        switch (type) {
            case 12:
                v8.s_2 source =
                        (v8.s_2) value;
                Bundle bundle =
                        ((Tk) source.z0).d;

                String string =
                        b5.h_2.b(position);

                c0_2.r(a6.k_2.C.k, bundle, string);
                break;
            default:
                // The cast comes first, so a non-String argument fails before the pinger is
                // touched.
                String url = (String) object;

                vq pinger =
                        (vq) value;

                gq config = pinger.a;

                // When i0 is off, the URL goes straight to c. Otherwise a timestamped report is
                // queued on the reporter's executor, carrying position.
                if (!config.i0) {
                    pinger.c.a(
                            url,
                            config.x0,
                            pinger.e,
                            null
                    );
                    break;
                }

                String label = pinger.b.b;
                Dr reporter =
                        pinger.d;
                // getClass() acts only as a null check: if d is null this throws
                // NullPointerException before any report is built.
                reporter.getClass();

                // The timestamp is wall-clock milliseconds taken now, on the calling thread, not
                // when the executor handles the report.
                E3_2 report =
                        new E3_2(
                                position,
                                label,
                                url,
                                System.currentTimeMillis()
                        );

                ym executor = reporter.a;

                // Wraps the executor and the report in a vj with the constant 10 and passes it to
                // executor.d; when it runs is up to ym.
                executor.d(
                        new vj(
                                10,
                                executor,
                                report
                        )
                );

                break;
        }
    }

    @Override
    public void b() {
        // Rethrows the owner's stored G0 error if there is one; a null G0 returns normally.
        try {
            L2.a_2 error =
                    ((b3.r_2) value).G0;

            if (error != null)
                throw error;

        } catch (Throwable t) {
            // The catch also receives a ClassCastException from a wrong value type. sneakyThrow
            // rethrows every throwable unchanged, so checked ones escape without a throws clause.
            throw sneakyThrow(
                    t
            );
        }
    }

    /**
     * Builds an N_2 for amount with n0.D_2.b, resets its c to 0, stores it in the k0.p_2 held by
     * value at index, and returns that same object. value must be a k0.p_2, as set by the (int,
     * byte) constructor with type 19.
     */
    public N_2 enqueueFloat(
            Float amount,
            int index
    ) {
        N_2 entry =
                new N_2(
                        amount,
                        n0.D_2.b
                );

        entry.c = 0;

        ((k0.p_2) value).h(
                index,
                entry
        );

        return entry;
    }

    /**
     * Maps a stream type to a reader, wrapped in T3.x_2 for most types and in T3.D_2 for the two
     * MIME-tagged section readers. position is read as flag bits via hasFlag, so a set bit can
     * disable a case. Unknown types and disabled cases return null.
     */
    public T3.H_2 createSectionParser(
            int streamType,
            J2.r_2 streamInfo
    ) {

        switch (streamType) {

            // Types 2 and 128 build the same T3.j reader; 16 uses T3.m_2. All three are built from
            // the caption formats that parseCaptionServices finds in streamInfo.
            case 2:
                return new T3.x_2(
                        new T3.j(
                                new M7.i_2(
                                        parseCaptionServices(
                                                streamInfo
                                        )
                                )
                        )
                );

            case 16:
                return new T3.x_2(
                        new T3.m_2(
                                new M7.i_2(
                                        parseCaptionServices(
                                                streamInfo
                                        )
                                )
                        )
                );

            // Types 3 and 4 share one reader built from the string in Z and streamInfo.f().
            case 3:
            case 4:
                return new T3.x_2(
                        new T3.t_2(
                                (String) streamInfo.Z,
                                streamInfo.f()
                        )
                );

            case 15:

                // Bit 2 set suppresses this reader: the case breaks and null is returned. Example:
                // position 6 has bit 2, so type 15 yields null.
                if (!hasFlag(2))
                    return new T3.x_2(
                            new T3.e_2(
                                    streamInfo.f(),
                                    (String) streamInfo.Z,
                                    false
                            )
                    );

                break;

            case 17:

                // Same gate on bit 2 as type 15.
                if (!hasFlag(2))
                    return new T3.x_2(
                            new T3.s_2(
                                    (String) streamInfo.Z,
                                    streamInfo.f(),
                                    0
                            )
                    );

                break;

            case 21:

                return new T3.x_2(
                        new T3.g_2(
                                1
                        )
                );

            case 27:

                // Bit 4 disables this case. Otherwise bits 1 and 8 become the reader's two boolean
                // options; for example, position 9 passes the gate and gives true, true.
                if (!hasFlag(4)) {
                    return new T3.x_2(
                            new T3.p_2(
                                    new h8.d_2(
                                            parseCaptionServices(
                                                    streamInfo
                                            )
                                    ),
                                    hasFlag(1),
                                    hasFlag(8)
                            )
                    );
                }

                break;

            case 36:

                return new T3.x_2(
                        new T3.r_2(
                                new h8.d_2(
                                        parseCaptionServices(
                                                streamInfo
                                        )
                                )
                        )
                );

            case 45:

                return new T3.x_2(
                        new T3.u_2(
                                0
                        )
                );

            case 257:

                return new T3.D_2(
                        new I6.e_2(
                                "application/vnd.dvb.ait"
                        )
                );

            // Types 138 and 136 differ from 139 only in the last argument, 4096 versus 5408.
            case 138:

                return new T3.x_2(
                        new T3.f_2(
                                (String) streamInfo.Z,
                                streamInfo.f(),
                                4096
                        )
                );

            case 139:

                return new T3.x_2(
                        new T3.f_2(
                                (String) streamInfo.Z,
                                streamInfo.f(),
                                5408
                        )
                );

            case 172:

                return new T3.x_2(
                        new T3.b_2(
                                (String) streamInfo.Z,
                                streamInfo.f(),
                                1
                        )
                );

            case 89:

                return new T3.x_2(
                        new T3.g_2(
                                (List) streamInfo.y0,
                                0
                        )
                );

            case 128:
                return new T3.x_2(
                        new T3.j(
                                new M7.i_2(
                                        parseCaptionServices(
                                                streamInfo
                                        )
                                )
                        )
                );

            // Types 129 and 135 share a T3.b_2 with last argument 0, while 172 passes 1.
            case 129:
            case 135:
                return new T3.x_2(
                        new T3.b_2(
                                (String) streamInfo.Z,
                                streamInfo.f(),
                                0
                        )
                );

            case 130:

                // Without bit 64 this type yields null. With it, control falls into case 136 and
                // gets the 4096 reader.
                if (!hasFlag(64))
                    return null;

                // falls through to the same reader as 136

            case 136:
                return new T3.x_2(
                        new T3.f_2(
                                (String) streamInfo.Z,
                                streamInfo.f(),
                                4096
                        )
                );

            case 134:

                // Bit 16 set turns this case off; otherwise it gets a section reader tagged with
                // the SCTE-35 MIME type.
                if (!hasFlag(16)) {
                    return new T3.D_2(
                            new I6.e_2(
                                    "application/x-scte35"
                            )
                    );
                }

                break;

            default:
                break;
        }

        // Reached for unlisted types and for every case that a flag disabled.
        return null;
    }

    /**
     * Moves position up by one while holding this instance's monitor.
     */
    public synchronized void advance() {
        position++;
    }

    @Override
    public void f(
            JsonWriter jsonWriter
    ) throws IOException {

        // Writes "params": {"firstline": {"code": position}, followed by the map entries}. The
        // caller must already have an open JSON object, since name() is only valid inside one;
        // that outer object is left open.
        jsonWriter
                .name("params")
                .beginObject();

        jsonWriter
                .name("firstline")
                .beginObject();

        jsonWriter
                .name("code")
                .value(position);

        jsonWriter.endObject();

        // Adds the entries of the Map in value to params after firstline.
        f6.g_2.e(
                jsonWriter,
                (Map) value
        );

        jsonWriter.endObject();
    }

    public List parseCaptionServices(
            J2.r_2 streamInfo
    ) {

        // Bit 32 skips descriptor parsing and returns value itself as the caption list.
        if (hasFlag(32))
            return (List) value;

        // X holds raw descriptors, each a tag byte, a length byte, then that many body bytes.
        byte[] descriptors = (byte[]) streamInfo.X;

        J2.t_2 data =
                new J2.t_2(descriptors);

        // If no tag-134 descriptor appears, value is returned unchanged as the default list.
        List list =
                (List) value;

        while (data.a() > 0) {

            int tag = data.v();
            int length = data.v();

            // end is computed before the body is read. The seek to end can then skip to the next
            // descriptor whatever the body loop consumed, including for unknown tags.
            int end =
                    data.position + length;

            if (tag == 134) {

                // Each tag-134 descriptor starts a fresh list, so only the services of the last
                // such descriptor are returned.
                list = new ArrayList();

                // The low 5 bits give the service count, 0 to 31.
                int serviceCount = data.v() & 0x1F;

                for (int n = 0; n < serviceCount; n++) {

                    // Each service starts with a 3-byte language code read as UTF-8.
                    String language =
                            data.t(
                                    3,
                                    StandardCharsets.UTF_8
                            );

                    int flags = data.v();

                    // The top bit of the flags byte selects CEA-708, whose channel is then the low
                    // 6 bits; CEA-608 services always get channel 1. Example: flags 0x85 gives 708
                    // with channel 5.
                    boolean isCea708 =
                            (flags & 0x80) != 0;

                    int channel;
                    String mimeType;

                    if (isCea708) {
                        channel = flags & 0x3F;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                        channel = 1;
                    }

                    byte b = (byte) data.v();

                    data.I(1);

                    List initData = null;

                    if (isCea708) {

                        // For 708 services, bit 0x40 of the next byte becomes one byte of init
                        // data: {1} when set, {0} otherwise. 608 services keep null.
                        boolean flagSet =
                                (b & 0x40) != 0;

                        byte[] bytes =
                                J2.b_2.a;

                        initData =
                                Collections.singletonList(
                                        flagSet
                                                ? new byte[]{1}
                                                : new byte[]{0}
                                );
                    }

                    G2.r_2 r = new G2.r_2(0);

                    r.j = G2.J_2.o(mimeType);
                    r.c = language;
                    r.C = channel;

                    r.m = initData;

                    list.add(
                            new G2.s_2(r)
                    );
                }
            }

            // Seeking to end keeps the tag/length stream aligned even when a body was only partly
            // read.
            data.H(end);
        }

        return list;
    }

    /**
     * True when any bit of flag is also set in position. Example: position 6 with flag 2 gives 6 &
     * 2 = 2, so true; with flag 1 it gives false.
     */
    public boolean hasFlag(int flag) {
        return (flag & position) != 0;
    }

    @Override
    public int i(long time) {
        // Works on the track at index position in the owner's z0 list. c.t computes a skip count
        // for time using the entry's d, and c.H applies that same count, which is returned. When
        // L0 is set, it returns -3 without touching any entry.
        b3.r_2 owner =
                (b3.r_2) value;

        if (owner.L0)
            return -3;

        b3.q_2 entry =
                (b3.q_2) owner.z0.get(
                        position
                );

        int skipped =
                entry.c.t(
                        time,
                        entry.d
                );

        entry.c.H(
                skipped
        );

        return skipped;
    }

    @Override
    public boolean isReady() {

        b3.r_2 owner =
                (b3.r_2) value;

        // False whenever L0 is set; otherwise the entry's c.w(d) decides. The entry is looked up
        // twice by the same index.
        return !owner.L0
                && ((b3.q_2) owner.z0.get(
                position
        )).c.w(
                ((b3.q_2) owner.z0.get(
                        position
                )).d
        );
    }

    public void logMessage(
            int level,
            String tag,
            String message
    ) {

        // A message is dropped when the mapped value of level is below the mapped value of the
        // threshold held in position.
        if (w.v_2.n(level)
                >= w.v_2.n(
                position
        )) {

            HashSet tags =
                    (HashSet) value;

            // A null tag set lets all tags through. Otherwise only mapped level 0 is filtered by
            // tag, and higher levels pass regardless.
            if (tags == null
                    || w.v_2.n(level) > 0
                    || tags.contains(tag)) {

                // Mapped levels 0 to 3 go to Log.d, Log.i, Log.w and Log.e; any other mapped value
                // throws RuntimeException.
                switch (
                        w.v_2.n(level)
                ) {

                    case 0:
                        Log.d(tag, message);
                        break;

                    case 1:
                        Log.i(tag, message);
                        break;

                    case 2:
                        Log.w(tag, message);
                        break;

                    case 3:
                        Log.e(tag, message);
                        break;

                    default:
                        throw new RuntimeException(
                                "Should not reach here!"
                        );
                }
            }
        }
    }

    public long readVarLong(n3.i_2 input) {

        // value must be the J2.t_2 scratch from the (int, byte) constructor. Its array a takes the
        // first byte at index 0 and the extra bytes from index 1.
        J2.t_2 scratch =
                (J2.t_2) value;

        input.r(
                scratch.a,
                0,
                1,
                false
        );

        byte b = scratch.a[0];

        int firstByte = b & 0xFF;

        // A zero first byte has no set bit, so the width loop below would never stop. The method
        // returns Long.MIN_VALUE after reading one byte, and position is not advanced.
        if (firstByte == 0)
            return Long.MIN_VALUE;

        int marker = b & 0xFF;

        int mask = 128;
        int extraBytes = 0;

        // the position of the leading set bit gives the number of extra bytes
        while ((marker & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }

        // Clearing the marker bit leaves the value's top bits. Example: a first byte of 0x41 stops
        // the loop with mask 64 and one extra byte, so result starts at 1. A next byte of 0x02
        // gives 1 * 256 + 2 = 258, and position grows by 2.
        long result = marker & ~mask;

        // At most 7 extra bytes follow, when the first byte is 0x01, so indexes 1 to 7 of the
        // scratch array are filled.
        input.r(
                scratch.a,
                1,
                extraBytes,
                false
        );

        for (int index = 0; index < extraBytes; index++) {

            result *= 256;
            result += scratch.a[index + 1] & 0xFF;
        }

        // position accumulates the total bytes consumed across calls: the marker byte plus the
        // extras.
        position += extraBytes + 1;

        return result;
    }

    public String computeHash(
            ArrayList lines
    ) {

        // Lines are lowercased with Locale.US, joined by newlines, then split again. A line
        // holding newlines becomes several pieces, and trailing empty pieces are dropped.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < lines.size(); i++) {

            sb.append(
                    ((String) lines.get(i))
                            .toLowerCase(Locale.US)
            );

            sb.append('\n');
        }

        String[] split =
                sb.toString()
                        .split("\n");

        // Reached when at least one line was given and all of them are empty; no hashing happens.
        if (split.length == 0)
            return "";

        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream(
                        4096
                );

        // Flags 10 are NO_WRAP | URL_SAFE in android.util.Base64, so the output is a single line
        // using - and _.
        Base64OutputStream base64OutputStream =
                new Base64OutputStream(
                        byteArrayOutputStream,
                        10
                );

        // position is the initial capacity, so it must be at least 1 or PriorityQueue throws
        // IllegalArgumentException. It is also passed to gf.u with each candidate.
        PriorityQueue priorityQueue =
                new PriorityQueue(
                        position,
                        new com.google.android.gms.internal.ads.b_2(5)
                );

        for (int lineIndex = 0;
             lineIndex < split.length;
             lineIndex++) {

            String[] words =
                    gb_2.r(
                            split[lineIndex],
                            false
                    );

            if (words.length != 0) {

                // Lines of six or more words are hashed as every six-word window; shorter lines
                // are hashed once as a whole.
                if (words.length >= 6) {

                    long hash =
                            gf.x(
                                    6,
                                    words
                            );

                    String firstPhrase =
                            gf.n(
                                    words,
                                    0,
                                    6
                            );

                    gf.u(
                            position,
                            hash,
                            firstPhrase,
                            6,
                            priorityQueue
                    );

                    // Window starts run from 1 to words.length - 6, so 8 words give windows
                    // starting at 0 (hashed above), 1 and 2.
                    for (int start = 1;
                         start < words.length - 5;
                         start++) {

                        int removed =
                                gb_2.a(
                                        words[start - 1]
                                );

                        int added =
                                gb_2.a(
                                        words[start + 5]
                                );

                        String phrase =
                                gf.n(
                                        words,
                                        start,
                                        6
                                );

                        // All arithmetic is modulo 1073807359 with base 16785407. Each word value
                        // is offset by 2147483647 before reduction, and power from gf.c(5, base)
                        // scales the term of the departing word. Adding the modulus before
                        // subtracting keeps a reduced hash nonnegative, and a reduced value times
                        // the base stays far below Long.MAX_VALUE.
                        long power =
                                gf.c(
                                        5,
                                        16785407L
                                );

                        // rolling hash: drop the leading word, append the next one
                        hash =
                                ((hash
                                        + 1073807359L
                                        - (2147483647L
                                        + removed)
                                        % 1073807359L
                                        * power
                                        % 1073807359L)
                                        % 1073807359L
                                        * 16785407L
                                        % 1073807359L
                                        + (2147483647L
                                        + added)
                                        % 1073807359L)
                                        % 1073807359L;

                        gf.u(
                                position,
                                hash,
                                phrase,
                                words.length,
                                priorityQueue
                        );
                    }
                } else {

                    // Short lines use their word count both for gf.x and as the length passed to
                    // gf.u.
                    long hash =
                            gf.x(
                                    words.length,
                                    words
                            );

                    int length =
                            words.length;

                    String phrase =
                            gf.n(
                                    words,
                                    0,
                                    words.length
                            );

                    gf.u(
                            position,
                            hash,
                            phrase,
                            length,
                            priorityQueue
                    );
                }
            }
        }

        // Each queued P5_2's b field goes through the O5_2 in value, created by the type 11
        // constructor, and the result is written into the Base64 stream.
        Iterator it =
                priorityQueue.iterator();

        while (it.hasNext()) {

            try {

                base64OutputStream.write(
                        ((O5_2) value).o1(
                                ((P5_2) it.next()).b
                        )
                );

            } catch (IOException e) {

                // An IOException stops writing further entries; whatever was already written is
                // still encoded and returned.
                adlog.AdLog.error(
                        "Error while writing hash to byteStream",
                        e
                );

                break;
            }
        }

        try {
            // Closing the Base64 stream flushes its final partial group, so it must come before
            // the byte buffer is read.
            base64OutputStream.close();
        } catch (IOException e) {
            adlog.AdLog.error(
                    "HashManager: Unable to convert to Base64.",
                    e
            );
        }

        String encoded;
        try {

            byteArrayOutputStream.close();

            // toString decodes with the platform default charset, which is enough because Base64
            // output is ASCII.
            encoded =
                    byteArrayOutputStream.toString();

        } catch (IOException e) {

            adlog.AdLog.error(
                    "HashManager: Unable to convert to Base64.",
                    e
            );

            encoded = "";
        }

        return encoded;
    }

    @Override
    public Object m(
            X6.h_2 task
    ) {

        // Acts only when task.i() is true. The result becomes an ft service, and value's P3_2
        // yields a message whose bytes go into an H3.d_2 event with b set to position. d() is then
        // called on the event and true is returned; otherwise the method returns false.
        if (task.i()) {

            ft service =
                    (ft) task.g();

            S3_2 message =
                    (S3_2)
                            ((P3_2) value)
                                    .b();

            byte[] bytes =
                    message.d();

            // getClass() is a null check on the task result, thrown before the event is built.
            service.getClass();

            int code = position;

            H3.d_2 event =
                    new H3.d_2(
                            service,
                            bytes
                    );

            event.b = code;
            event.d();

            return true;
        }

        return false;
    }

    @Override
    public void o(
            Throwable throwable
    ) {
        // Type 12 drops the failure; every other type reports it through a6.k_2.C.h under the
        // pinger key string.
        switch (type) {

            case 12:
                break;

            default:
                a6.k_2.C.h
                        .i(
                                "BufferingUrlPinger.attributionReportingManager",
                                throwable
                        );

                break;
        }
    }

    @Override
    public int p(
            M7.i_2 holder,
            O2.f_2 buffer,
            int flags
    ) {

        // Reads from the track at index position through c.B, with holder, buffer, flags and the
        // entry's d, and returns B's result. When L0 is set, it returns -3 before any lookup.
        b3.r_2 owner =
                (b3.r_2) value;

        if (owner.L0)
            return -3;

        b3.q_2 entry =
                (b3.q_2) owner.z0.get(
                        position
                );

        return entry.c.B(
                holder,
                buffer,
                flags,
                entry.d
        );
    }

    public long readAdsVarLong(
            com.google.android.gms.internal.ads.W_2 input
    ) {

        // Decodes the same format as readVarLong, but reads through the input's x into a uo
        // scratch, which the (int, byte) constructor creates for type 10.
        uo scratch =
                (uo) value;

        input.x(
                scratch.a,
                0,
                1,
                false
        );

        byte b = scratch.a[0];

        int firstByte = b & 0xFF;

        // As in readVarLong, a zero first byte returns Long.MIN_VALUE, since the width loop would
        // never end.
        if (firstByte == 0)
            return Long.MIN_VALUE;

        int marker = b & 0xFF;

        int mask = 128;
        int extraBytes = 0;

        // the position of the leading set bit gives the number of extra bytes
        while ((marker & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }

        long result = marker & ~mask;

        input.x(
                scratch.a,
                1,
                extraBytes,
                false
        );

        for (int index = 0;
             index < extraBytes;
             index++) {

            result *= 256;
            result += scratch.a[index + 1] & 0xFF;
        }

        // position accumulates the bytes consumed, as in readVarLong.
        position += extraBytes + 1;

        return result;
    }

    @Override
    public b5.x_2 x(
            b5.x_2 resource,
            Z4.h_2 options
    ) {

        // Encodes the bitmap with value as the format and position as the quality, which
        // Bitmap.compress accepts from 0 to 100. The (int, byte) constructor with type 20 sets
        // JPEG at 100.
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();

        ((Bitmap) resource.get()).compress(
                (Bitmap.CompressFormat) value,
                position,
                byteArrayOutputStream
        );

        // resource.a() runs only after compress has finished reading the bitmap from get(). The
        // returned resource wraps the encoded bytes.
        resource.a();

        return new i5.y_2(
                byteArrayOutputStream.toByteArray()
        );
    }

    /**
     * Stores all three fields as given, with the same effect as the next constructor, which takes
     * value first.
     */
    public MediaWorker(int position, Object value, int type) {
        this.type = type;
        this.position = position;
        this.value = value;
    }

    public MediaWorker(Object value, int position, int type) {
        this.type = type;
        this.value = value;
        this.position = position;
    }

    /**
     * Fixes type 12, which takes the bundle path in a(Object) and the silent branch in
     * o(Throwable), and rejects a null source up front.
     */
    public MediaWorker(v8.s_2 source, int index) {
        type = 12;
        position = index;
        Objects.requireNonNull(source);
        value = source;
    }

    /**
     * Type 14 sends a(Object) and o(Throwable) to their default branches; a null pinger is
     * rejected here rather than at first use.
     */
    public MediaWorker(vq pinger, int index) {
        super();
        type = 14;
        position = index;
        Objects.requireNonNull(pinger);
        value = pinger;
    }

    /**
     * Type 21; y6.y_2.h is called on source before it is stored.
     */
    public MediaWorker(v6.b_2 source, int position) {
        this.type = 21;
        y6.y_2.h(source);
        this.value = source;
        this.position = position;
    }

    /**
     * Type 11 gets the O5_2 that computeHash uses to turn queue entries into bytes; other types
     * get a null value.
     */
    public MediaWorker(int position, int type) {
        super();
        this.type = type;

        switch (type) {

            case 11:
                value = new O5_2(2);
                this.position = position;

                break;

            default:
                value = null;
                this.position = position;

                break;
        }
    }

    /**
     * The byte argument is never read and only selects this overload. Types 10 and unlisted types
     * leave position at 0. Type 16 leaves value null. Type 19 sets position 300 with a fresh
     * k0.p_2 for enqueueFloat.
     */
    public MediaWorker(int type, byte b) {
        this.type = type;

        // Type 10 gets the uo scratch used by readAdsVarLong. Type 20 gets JPEG at quality 100.
        // Unlisted types get the J2.t_2 scratch used by readVarLong.
        switch (type) {

            case 10:
                value = new uo(8);
                return;

            case 16:
                this.position = 0;
                return;

            case 19:
                this.position = 300;
                k0.p_2 registry = k0.i_2.a;
                this.value = new k0.p_2();
                return;

            case 20:
                this.value =
                        Bitmap.CompressFormat.JPEG;

                this.position = 100;

                return;

            default:
                this.value =
                        new J2.t_2(8);

                return;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable throwable
    ) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates as is.
        throw (T) throwable;
    }
}
