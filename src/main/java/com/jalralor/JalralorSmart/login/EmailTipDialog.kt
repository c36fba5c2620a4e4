/*
 * Suggests full email addresses in a popup, built from the typed text and a fixed list of common
 * mail domains. updateEmail rebuilds the suggestions, loads them into the adapter, sizes the popup
 * to the row count and then shows or dismisses it. onCreate sets up the RecyclerView and runs a
 * first pass with the text given to the constructor. A row tap passes a 300 ms debounce, then
 * onItemClick sends the chosen address to onitemSelectedListener and dismisses the popup.
 */
package com.jalralor.JalralorSmart.login

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.PositionPopupView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.account.R
import com.jalralor.account.databinding.EmailTipDialgBinding
import kotlin.math.min

class EmailTipDialog(context:Context,inputContent:String):PositionPopupView(context)  {
    lateinit var binding:EmailTipDialgBinding
    private var dataAdapter : EmailTipAdapter? = null
    /**
     * Gets the chosen address; if it is null, a tap only dismisses the popup.
     */
    var onitemSelectedListener:onItemSelectedListener?=null
    var inputContent: String = inputContent
    private val TAG = "EmailTipDialog"


    override fun onCreate() {
        super.onCreate()
        info(TAG,"onCreate: $inputContent")
        binding = EmailTipDialgBinding.bind(popupImplView)
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        dataAdapter = EmailTipAdapter()
        binding.recyclerViewEmailTips.apply {
            layoutManager = mLayoutManager
            adapter = dataAdapter
        }
        dataAdapter?.setOnItemClickListener(object : OnItemClickListener {
            // Kept once per listener, so the 300 ms window covers every row of this list and not
            // each row on its own.
            private  var lastClick:Long = 0

            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int,
            ) {

                var gap = System.currentTimeMillis()-lastClick
                info("setListSafeListener","setListSafeListener: $gap")
                // A negative gap means the system clock went back; it is treated as 300 so the tap
                // is accepted, not swallowed. Example: last tap at 1000 and now 1200 gives a gap
                // of 200, so the tap is ignored; now 1300 is accepted.
                gap = gap.let {
                    if (it<0){
                        300
                    }else{
                        it
                    }
                }
                if (gap<300)
                    return
                lastClick = System.currentTimeMillis()
                if (view.tag!=null){
                    pushEvent(view.context,view.tag.toString())
                }
                onItemClick(i)
            }
        })
        if (!TextUtils.isEmpty(inputContent)){
            updateEmail(inputContent)
        }else{
            // With no text there is nothing to suggest, so the popup is collapsed to zero height.
            popupImplView.layoutParams.height =  ScreenUtils.dip2px(context, 0F)
        }
    }






    fun onItemClick(i: Int) {
        if (onitemSelectedListener!=null){
            // i is the adapter position from the click listener; the listener is told before the
            // popup is dismissed.
            onitemSelectedListener?.onItemSelcted(dataAdapter!!.data.get(i))
        }
        dismiss()
    }

    fun getDataAdapter(): EmailTipAdapter {
        // Before onCreate the field is null, so a new adapter that is not attached to the list is
        // returned.
        return dataAdapter?:EmailTipAdapter()
    }

    var array = arrayOf("@gmail.com", "@yahoo.com", "@hotmail.com", "@aol.com", "@icloud.com","@outlook.com","@comcast.net","@hotmail.co.uk","@me.com","@msn.com")
    fun updateEmail(inputContent: String) {
        val data:ArrayList<String> = ArrayList()

        val contains = inputContent.contains("@")
        var havaIndex = -1
        for (i in 0 until inputContent.length) {
            val str = inputContent[i].toString()
            if (str=="@"){
                havaIndex = i
                break
            }
        }

        info(TAG, "updateEmail: $inputContent")
        for (i in array){
            //情况1
            if (!contains){
                data.add(inputContent+i)
                continue
            }
            //情况2
            if (havaIndex==-1){
                data.add(inputContent)
                continue
            }

            //情况3
            var last = inputContent.substring(havaIndex)
            if (i.contains(last)){
                data.add(inputContent.subSequence(0,havaIndex).toString()+i)
            }
        }

        dataAdapter?.setList(data)
        dataAdapter?.notifyDataSetChanged()
        //dialog根据内容行数调整高度
        popupImplView.layoutParams.height =
            min(ScreenUtils.dip2px(context, 186F) , (if (data.isNotEmpty()) ScreenUtils.dip2px(context, data.size* 25F)+ ScreenUtils.dip2px(context, 16F) else 0))
        // show() is called only when the popup is not already showing; an empty list or empty
        // input dismisses it.
        if (data.isNotEmpty() && inputContent.isNotEmpty()){
            if (!isShow){
                show()
            }
        }else{
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.email_tip_dialg
    }

    interface onItemSelectedListener {
        fun onItemSelcted(str:String)
    }
}
