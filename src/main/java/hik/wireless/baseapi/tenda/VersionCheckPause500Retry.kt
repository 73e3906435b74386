package hik.wireless.baseapi.tenda

import kotlinx.coroutines.delay

/** 挂起 500ms（拉取版本信息前等待） */
suspend fun versionCheckPause500Retry() = delay(500)
