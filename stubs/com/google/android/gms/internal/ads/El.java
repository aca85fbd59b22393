// Stand-in for an obfuscated Play services module version policy: the local and available
// versions of a module.
package com.google.android.gms.internal.ads;

import android.content.Context;

public interface El {
    int getCurrentLevel(Context context, String moduleId);

    int getAvailability(Context context, String moduleId, boolean flag);
}
