// Small replacement for the image loading library's entry point (obfuscated name, outside code):
// one instance per process, whose request manager retriever z0 keeps one request manager per
// application.
package com.bumptech.glide;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    private static b_2 instance;

    public final Retriever z0 = new Retriever();

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public static final class Retriever {
        private final Map<Context, j> managers = new HashMap<>();

        public synchronized j b(Context context) {
            // Always the application's manager; Glide gives an Activity its own.
            Context application = context.getApplicationContext();
            j manager = managers.get(application);
            if (manager == null) {
                manager = new j(application);
                managers.put(application, manager);
            }
            return manager;
        }
    }
}
