// Small replacement for the media library's pass-through section reader (obfuscated name, outside
// code): keeps the MIME type of the samples it would put out.
package I6

class e_2(@JvmField val mimeType: String)
