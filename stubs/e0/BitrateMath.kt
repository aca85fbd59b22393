// The obfuscated name of the video config helper (outside code's name for app.videoconfig.VideoConfigUtil).
package e0

typealias BitrateMath = app.videoconfig.VideoConfigUtil
