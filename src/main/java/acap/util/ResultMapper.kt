package acap.util

/**
 * Reduces a decoded device reply (code, with the device's errorCode kept in payload) to the one
 * code a listener receives: 0 on success, otherwise the failure code.
 */
object ResultMapper {
    fun map(result: AsyncResult<*>): Int = result.code
}
