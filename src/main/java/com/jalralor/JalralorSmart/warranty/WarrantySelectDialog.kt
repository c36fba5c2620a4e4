/*
 * Shows a string list in a bottom sheet, lets the user pick one row and, on save, hands the picked
 * string to a listener and closes. The caller sets dataList, title, selectedPosition and the
 * listener before the popup is created, because onCreate reads them once through initView. After
 * that the adapter holds the live selection: row taps change it and the save button reads it.
 */
package com.jalralor.JalralorSmart.warranty

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.setting.R
import com.jalralor.setting.databinding.WarrantySelectDialogBinding

class WarrantySelectDialog(context: Context) : BottomPopupView(context) {

    lateinit var binding: WarrantySelectDialogBinding
    private lateinit var warrantySelectAdapter: WarrantySelectAdapter
    var dataList: ArrayList<String>? = null
    var title: String? = null
    var warrantySelectListener: WarrantySelectListener? = null
    /**
     * -1 means nothing is preselected; the value is copied into the adapter once, in initView.
     */
    var selectedPosition = -1

    override fun onCreate() {
        super.onCreate()
        binding = WarrantySelectDialogBinding.bind(popupImplView)
        initView()
    }

    fun initView() {
        title?.let { binding.tvTitle.text = it }
        val btSave = binding.btSave
        getShowText("common_save", btSave.context)?.let { btSave.text = it }

        warrantySelectAdapter = WarrantySelectAdapter()
        binding.recyclerViewWarrantyDialog.layoutManager =
            LinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
        binding.recyclerViewWarrantyDialog.adapter = warrantySelectAdapter
        binding.recyclerViewWarrantyDialog.addItemDecoration(WarrantyAddItemDecoration(context))

        // With a null dataList the adapter gets no items, and the save check below then never
        // fires the callback.
        dataList?.let { warrantySelectAdapter.setList(it) }
        warrantySelectAdapter.selectedPosition = selectedPosition
        warrantySelectAdapter.setListSafeListener { _, _, position ->
            onItemClick(position)
        }

        binding.btSave.setSafeListener {
            warrantySelectListener?.let {
                // Both checks keep the index inside the list, since -1 means no row was chosen;
                // with a listener set, the sheet still closes without a callback.
                if (dataList?.isNotEmpty() == true && warrantySelectAdapter.selectedPosition != -1) {
                    it.onWarrantySelected(dataList!![warrantySelectAdapter.selectedPosition])
                }
                dismiss()
            }
        }
    }

    fun onItemClick(position: Int) {
        // notifyDataSetChanged rebinds every row, so both the old and the new selected rows
        // redraw.
        warrantySelectAdapter.selectedPosition = position
        warrantySelectAdapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.warranty_select_dialog
    }

    interface WarrantySelectListener {
        fun onWarrantySelected(item: String)
    }
}
