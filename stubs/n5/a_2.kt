// Small replacement for the image loader's resource transcoder (obfuscated name, outside code).
package n5

interface a_2 {
    fun x(resource: b5.x_2, options: Z4.h_2): b5.x_2
}
