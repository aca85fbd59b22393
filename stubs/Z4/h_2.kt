// Small replacement for the image loader's load options (obfuscated name, outside code): none is read.
package Z4

class h_2
