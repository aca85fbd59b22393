package encoder

/** What an encoder's finished work gives. */
class EncodeResult
