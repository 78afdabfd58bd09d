package app.crypto.key

/**
 * Marker interface with no members.
 */
interface CryptoMarker
