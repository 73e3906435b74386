/*
 * An editable list of keyword rows. data holds one element per row, and webKeys holds the text
 * typed into each row at the same index. Each bind numbers the row and picks input filters from
 * the location check on the device description. Both filter sets limit input to 64 characters. The
 * stored text is then shown, and a watcher writes every edit back to webKeys.
 */
package app.terminal.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.core.AppManager
import acap.util.LocationFormatter
import com.hikvision.hikwifi.R
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.restricted.RestrictedInputFilter
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * webKeys holds the text typed in each row, at the same index as data. addItem and removeAt keep the
 * two lists in step.
 */
class WebKeyAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    //记录输入关键字名称（网址）集合
    val webKeys: ArrayList<String>

    init {
        webKeys = ArrayList()
    }

    /**
     * The matching text entry is removed before super removes the row, so later entries shift down
     * in step with data.
     */
    override fun removeAt(position: Int) {
        if (webKeys.size > position)
            webKeys.removeAt(position)
        super.removeAt(position)
    }

    /**
     * The empty text entry is added first so that both lists grow together. Calling addData
     * directly would leave webKeys one entry short.
     */
    fun addItem(s: String) {
        webKeys.add("")
        super.addData(s)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // Each bind adds a new TextWatcher. With recycling off, a holder is not reused for another
        // position.
        helper.setIsRecyclable(false)
        // Header rows are not counted. With one header, layoutPosition 3 gives pos 2, and the row
        // is numbered 3.
        val pos = helper.layoutPosition - headerLayoutCount

        // 设置序号
        helper.getView<TextView>(R.id.web_index).text =
            context.resources.getString(R.string.com_web, pos + 1)
        // 输入控件
        helper.getView<EditText>(R.id.input_edit).filters =
            if (LocationFormatter.isCnLocation(AppManager.AppSettings.getDevJsonInfo()?.devBean?.deviceDesc ?: "")
            ) arrayOf<InputFilter>(
                RestrictedInputFilter(),
                InputFilter.LengthFilter(64)
            ) else arrayOf<InputFilter>(
                CharTypeInputFilter(),
                InputFilter.LengthFilter(64)
            )

        val editText: EditText = helper.getView<EditText>(R.id.input_edit)
        //先把数据显示出来
        if (webKeys.size > pos) {
            editText.setText(webKeys.get(pos))
        } else {
            editText.setText("")
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // adapterPosition is read at edit time, so the index follows rows removed above
                // it. The check below skips -1 and any other negative or out-of-range index.
                val index = helper.adapterPosition - headerLayoutCount
                LogUtils.d("editText--afterTextChanged--index==" + index)
                //每次编辑框中的值改变都会置空掉数据源，然后再重新编辑
                if (index >= 0 && webKeys.size > index) {
                    webKeys.removeAt(index)
                    webKeys.add(index, s.toString().trim())
                    LogUtils.d("editText--afterTextChanged--mWebKeyList.s==" + s.toString().trim())
                }

            }
        })

    }

}
