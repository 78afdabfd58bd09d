package app.crypto.text.codec

import app.crypto.text.StringDecoder

/** Stand-in decoder: decodes nothing, answers the bytes of an opaque token from [StringDecoder]. */
object Base64Codec {
  @JvmStatic
  fun decode(src: ByteArray, flags: Int): ByteArray = StringDecoder.decode(src, flags).toByteArray()
}
