package hik.wireless.baseapi.tenda

import kotlinx.coroutines.delay

/** 挂起 500ms */
suspend fun versionCheckPause500() = delay(500)
