package hik.wireless.baseapi.bean

/**
 * Reply of the feedback upload: code 0 means the feedback was taken.
 */
class UploadSuggestionBean {
    var code: Int = -1

    var msg: String? = null
}
