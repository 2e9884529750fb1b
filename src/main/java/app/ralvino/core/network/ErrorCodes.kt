package app.ralvino.core.network

/**
 * Error codes the client branches on. Codes not listed here are still passed through
 * verbatim.
 */
object ErrorCodes {
    /**
     * Matched as exact strings, so renaming a value here stops it from matching.
     */
    const val UNAUTHORIZED = "UNAUTHORIZED"
    const val NOT_FOUND = "NOT_FOUND"
    const val VALIDATION = "VALIDATION"
    const val REVEAL_LIMIT = "REVEAL_LIMIT"
    const val INSUFFICIENT_CREDITS = "INSUFFICIENT_CREDITS"
    const val NETWORK = "NETWORK"
    const val UNKNOWN = "UNKNOWN"
}
