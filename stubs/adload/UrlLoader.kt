// Stand-in for the ads SDK's URL loader (a host: the ads network).
package adload

class UrlLoader
