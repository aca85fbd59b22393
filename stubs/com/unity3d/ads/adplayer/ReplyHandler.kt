// An obfuscated name (outside code's package) of the app's own reply to a removeStrongReference
// message: PigeonCallbackHandler, which logs a failed removal.
package com.unity3d.ads.adplayer

typealias ReplyHandler = app.camerax.pigeon.PigeonCallbackHandler
