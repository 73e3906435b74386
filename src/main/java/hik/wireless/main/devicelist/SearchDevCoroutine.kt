package hik.wireless.main.devicelist

import kotlinx.coroutines.delay

/**
 * Suspends for 500 milliseconds without blocking the thread, then returns.
 */
suspend fun searchDevCoroutine() {
    delay(500)
}
