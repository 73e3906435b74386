package hik.wireless.baseapi.bean

/**
 * Reply of the feedback issue-type list: code 0 means success, data lists the issue types.
 */
class SuggestListBean {
    var code: Int = -1

    var msg: String? = null

    var data: MutableList<DataBean>? = null

    class DataBean {
        /**
         * 问题类型
         */
        var issueType: String? = null
    }
}
