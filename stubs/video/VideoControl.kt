// Stand-in for the ads SDK's video controller (a host).
package video

class VideoControl
