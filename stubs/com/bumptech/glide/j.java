// Small replacement for the image loading library's request manager (obfuscated name, outside
// code): the application it loads for.
package com.bumptech.glide;

import android.content.Context;

public final class j {
    public final Context context;

    j(Context context) {
        this.context = context;
    }
}
