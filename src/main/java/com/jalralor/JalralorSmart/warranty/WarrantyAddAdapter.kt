/*
 * Binds the rows of a warranty form shown in a multi-type RecyclerView list. convert sends view
 * type 0 to the SN field, 1 to a selection row, 2 to a text input and anything else to the image
 * row. Text typed into the SN and input rows is written into the adapter's data at the bound
 * position by a TextWatcher that is stored in the EditText's tag, and then the subclass's
 * toCheckInput runs. Email and phone rows are checked when they lose focus, and errors appear as a
 * toast through the hosting BaseActivity.
 */
package com.jalralor.JalralorSmart.warranty

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.WarrantyAddItemPosition
import com.jalralor.JalralorSmart.entiy.WarrantyAddShowItem
import com.jalralor.JalralorSmart.utils.checkEmail
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.isValidSn
import com.jalralor.JalralorSmart.utils.LoginEmailInputFilter
import com.jalralor.JalralorSmart.utils.MobileUtil
import com.jalralor.JalralorSmart.view.EditTextWithDelete
import com.jalralor.common.R as CommonR
import com.jalralor.setting.R

/**
 * Subclasses supply toCheckInput, which is called after every text change in a watched field.
 */
abstract class WarrantyAddAdapter: BaseMultiItemQuickAdapter<WarrantyAddShowItem, BaseViewHolder>(null) {

    /**
     * These view-type numbers must match the itemType values of WarrantyAddShowItem, because
     * convert dispatches on the same integers.
     */
    init {
        addItemType(0, R.layout.warranty_item_sn)
        addItemType(1, R.layout.warranty_item_select)
        addItemType(2, R.layout.warranty_item_input)
        addItemType(3, R.layout.warranty_item_image)
    }

    /**
     * Builds the title as "* " followed by the item title. The star is red when isNecessary is
     * true. Otherwise its color is 0, which is fully transparent, so the star still takes up its
     * width but is not visible.
     */
    fun getNecessaryText(item: WarrantyAddShowItem): SpannedString {
        val color = if (item.isNecessary==true) context.resources.getColor(CommonR.color.mainRedTextColor) else 0
        val span = SpannableStringBuilder()
        // Arguments are evaluated left to right, so span.length is read as 0 before the append and
        // the append result has length 2. The span therefore covers exactly the "* " at indices 0
        // to 2.
        span.setSpan(ForegroundColorSpan(color), span.length, span.append("* ").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span.append(item.title)
        return SpannedString(span)
    }

    override fun convert(holder: BaseViewHolder, item: WarrantyAddShowItem) {
        // Keeps RecyclerView from recycling this holder, so the watcher, filters and height set
        // during binding stay with this row.
        holder.setIsRecyclable(false)
        when(holder.itemViewType) {
            0->{
                bindSn(holder, item)
            }
            1->{
                bindSelect(holder, item)
            }
            2->{
                bindInput(holder, item)
            }
            else->{
                bindImage(holder, item)
            }
        }
    }

    private var inputFilter = object: InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // An empty source means a deletion, and it passes through unchanged.
            if (source?.length == 0) return null
            // Every inserted character is tested; returning "" drops the whole insertion
            // and null keeps it.
            return if ((start until end).all { source!![it].toString().isValidSn() }) null else ""
        }
    }

    private fun bindSn(holder: BaseViewHolder, item: WarrantyAddShowItem) {
        val necessaryText= getNecessaryText(item)
        val inputText= item.content

        val tvTitle = holder.getView<TextView>(R.id.btWarrantyTitle)
        val tvInput = holder.getView<EditText>(R.id.edWarrantySn)
        tvTitle.text = necessaryText
        tvInput.hint = "请输入SN编码"
        "warranty_sn_hint".getShowText(tvInput.context)?.let {
            tvInput.hint = it
        }
        // setText runs before addTextListener swaps the watcher, so any watcher already in the tag
        // still receives this text.
        tvInput.setText(inputText)
        addTextListener(tvInput, holder.absoluteAdapterPosition)
        // The filter is installed after the stored content is restored, so it applies only to
        // later edits and not to the restored text.
        tvInput.filters= arrayOf(inputFilter)
    }

    private fun bindSelect(holder: BaseViewHolder, item: WarrantyAddShowItem) {
        val necessaryText= getNecessaryText(item)
        val inputText= item.content

        val tvTitle = holder.getView<TextView>(R.id.btWarrantyTitle)
        val tvContent = holder.getView<TextView>(R.id.btWarrantyContent)
        val etSelect = holder.getView<EditText>(R.id.etSelect)
        // etSelect receives focus on every bind of a selection row.
        etSelect.requestFocus()

        // 地区选项仅对邮箱账号显示，其他账号隐藏
        val layoutParam = holder.itemView.layoutParams
        // The region row is recognised by its adapter position matching the enum ordinal, so the
        // list order must follow WarrantyAddItemPosition. A height of 0 hides the row while it
        // stays in the data.
        if(holder.absoluteAdapterPosition == WarrantyAddItemPosition.WarrantyAdd_REGION.ordinal) {
            layoutParam.height = if(isEmailAccount()) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        } else {
            // Every other selection row is set back to WRAP_CONTENT explicitly.
            layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        tvTitle.text = necessaryText
        // Empty content shows the placeholder in the fg_3 color. If that text key resolves to
        // null, tvContent keeps whatever text it already had.
        if(TextUtils.isEmpty(inputText)) {
            "warranty_info_select".getShowText(tvContent.context)?.let {
                tvContent.text = it
            }
            tvContent.setTextColor(context.resources.getColor(CommonR.color.fg_3))
        } else {
            tvContent.setTextColor(context.resources.getColor(CommonR.color.mainTextColor))
            tvContent.text = inputText
        }
    }

    private fun bindInput(holder: BaseViewHolder, item: WarrantyAddShowItem) {
        val necessaryText= getNecessaryText(item)
        val inputText= item.content

        holder.getView<TextView>(R.id.btWarrantyTitle).text = necessaryText
        val tvInput = holder.getView<EditTextWithDelete>(R.id.edWarrantyInput)
        val inputType = item.warrantyAddItemPosition
        addTextListener(tvInput, holder.absoluteAdapterPosition)
        // The order-number row reuses the SN character filter. All other input rows are treated as
        // a contact field, either email or phone depending on the account type.
        if (inputType==WarrantyAddItemPosition.WarrantyAdd_ORDERNUMBER){
            tvInput.filters = arrayOf(inputFilter)
        } else {
            // Only email accounts get LoginEmailInputFilter, and phone accounts get no filter
            // here.
            if (isEmailAccount()) tvInput.filters = arrayOf(LoginEmailInputFilter())
            // Validation runs only when focus leaves the field, not on each keystroke.
            tvInput.setFocusChangeListener { hasFocus, _ ->
                if (!hasFocus) {
                    if (isEmailAccount()) {
                        checkInputEmail(tvInput.text.toString())
                    } else {
                        checkInputPhone(tvInput.text.toString())
                    }

                }
            }
        }

        val hint = "common_order_hint".getShowText(context)
        val hint2 = (if (isEmailAccount()) "common_email_hint" else "login_placeholder_phone").getShowText(context)

        tvInput.hint = if (inputType == WarrantyAddItemPosition.WarrantyAdd_ORDERNUMBER) {
            hint ?: "请输入订单编号"
        }else{
            hint2 ?: "请输入邮箱地址"
        }

        // Null or empty content clears the field, and either path fires the watcher attached
        // above.
        if (TextUtils.isEmpty(inputText)) tvInput.setText("") else tvInput.setText(inputText)
    }

    /**
     * An empty phone number is skipped without a toast. An invalid number shows the localized
     * message, or the Chinese fallback if the key is missing.
     */
    fun checkInputPhone(phone: String){
        if (!TextUtils.isEmpty(phone)) {
            if (!MobileUtil.checkPhone(phone)) {
                var msg = "手机号不合法，请检查手机号重新输入"
                val tmpMsg = "login_phone_format_error".getShowText(context)
                tmpMsg?.let {
                    msg = it
                }
                showToast(msg)
            }
        }
    }

    /**
     * Works the same way as checkInputPhone, but uses checkEmail and the email error key.
     */
    fun checkInputEmail(email: String){
        if (!TextUtils.isEmpty(email)) {
            if (!checkEmail(email)) {
                var msg = "邮箱不合法，请检查邮箱号重新输入"
                val tmpMsg = "login_email_format_error".getShowText(context)
                tmpMsg?.let {
                    msg = it
                }
                showToast(msg)
            }
        }
    }

    /**
     * The cast throws ClassCastException if the adapter's context is not a BaseActivity.
     */
    fun showToast(msg: String) {
        val context= context
        (context as BaseActivity<*>).showCenterToast(msg)
    }

    private val TAG = "WarrantyAddAdapter"
    private fun bindImage(holder: BaseViewHolder, item: WarrantyAddShowItem) {
        val necessaryText = getNecessaryText(item)
        val imageList = item.pathList

        val btWarrantyTitle = holder.getView<TextView>(R.id.btWarrantyTitle)
        val tvWarrantyCount = holder.getView<TextView>(R.id.tvWarrantyCount)
        val tvWarrantyInfo = holder.getView<ImageView>(R.id.ivWarrantyInfo)
        btWarrantyTitle.text = necessaryText
        // For example, 3 paths display "(3/4)", and a null or empty list displays "(0/4)".
        tvWarrantyCount.text = if (imageList.isNullOrEmpty()) "(0/4)" else "(${imageList.size}/4)"
        // 防止重复点击，两次点击间隔需大于400ms
        var lastClick = 0L
        tvWarrantyInfo.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A click 250 ms after the last accepted one is ignored, while one at 400 ms passes. A
            // negative gap, from the clock moving backwards, is treated as 400 and lets the click
            // through.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // The event is pushed only when the view's tag text contains "T6". The dialog below is
            // shown either way.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            showDragDialog(WarrantyTipsDialog(context))
        }
    }

    abstract fun toCheckInput()

    /**
     * The previous watcher, if any, is taken from the tag and removed first, so rebinding does not
     * stack several watchers on one field. The position is captured when the watcher is created,
     * so later edits always write to that index.
     */
    fun addTextListener(editText: EditText, position: Int) {
        val tag = editText.tag
        // The tag must only ever hold a TextWatcher, or this cast fails.
        if (null != tag) editText.removeTextChangedListener(tag as TextWatcher?)
        val textWatcher: TextWatcher = object: TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int
            ) {
            }

            override fun onTextChanged(sequence: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       end: Int
            ) {
                data.get(position).content=sequence.toString()
                toCheckInput()
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        }
        editText.addTextChangedListener(textWatcher)
        // The tag is what lets the next call find this watcher and remove it.
        editText.tag = textWatcher
    }
}
