package hik.wireless.baseapi.tenda

import kotlinx.coroutines.delay

/** 挂起 1500ms */
suspend fun versionCheckPause1500() = delay(1500)
