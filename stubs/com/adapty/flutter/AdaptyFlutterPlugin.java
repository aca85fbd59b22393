// Stand-in for the billing SDK's Flutter plugin (a service that can't be had here): the asset
// lookup and the string answer to a method call.
package com.adapty.flutter;

import com.adapty.utils.FileLocation;
import io.flutter.plugin.common.MethodChannel;

public final class AdaptyFlutterPlugin {

    /** A Flutter asset, found under the engine's asset folder. */
    public static FileLocation e(String asset) {
        return new FileLocation("flutter_assets/" + asset);
    }

    public static void b(MethodChannel.Result result, String value) {
        result.success(value);
    }
}
