package app.crypto.text

import app.crypto.text.codec.Base64Codec

/**
 * Decryption pipeline for Base64-encoded data.
 * Decodes the input bytes and feeds them straight into [StringDecoder].
 */
fun decryptBase64(src: ByteArray, key: Int): String {
  // Decoding comes first; the key is passed to the decrypter unchanged.
  val decoded = Base64Codec.decode(src, 0)
  return StringDecoder.decrypt(decoded, key)
}

fun decode(src: ByteArray, key: Int): String = decryptBase64(src, key)

fun decrypt(src: ByteArray, key: Int): String = decryptBase64(src, key)
