/*
 * Lets the user reorder the tool shortcuts shown on the home page and saves that order to their
 * account. initUser reads the user JSON from the intent and, with the spu of the current bound
 * device, gets the saved tool order. initRecycleview turns that order into a grid list: a header
 * row at position 0, then the tool items, then a second header at showCount that splits home tools
 * from "more" tools. Icon taps and drag moves both rewrite editAdapter.data in place, and the drag
 * handlers put a header back at index showCount. finishEdit splits the rows by position into two
 * index lists and stores them as JSON in user.toolPreference2; updatePer then sends the user to
 * the server and closes the page on success.
 */
package com.jalralor.module_c300i.home

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.Card
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.JalralorSmart.entiy.HomeToolItemList
import com.jalralor.JalralorSmart.entiy.ToolSpBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.getC300HomeToolItemList
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.view.EditToolItemDecoration
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.ActivityHomeToolEditBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Opened through ARouter at this path; callers pass KEY_SPU and KEY_CURRENT_USER, a User
 * serialized as JSON, as intent extras.
 */
@Route(path = "/module_c300i/HomeToolEditActivity")
class HomeToolEditActivity : BaseActivity<ActivityHomeToolEditBinding>(ActivityHomeToolEditBinding::inflate) {
    /**
     * Parsed from the KEY_CURRENT_USER extra; when it is null, initUser loads no tool data and
     * finishEdit saves nothing.
     */
    private var user: User? = null

    /**
     * Saved tool order; its toolDataList holds indices into the image and title arrays, and when
     * it is null the grid shows only headers.
     */
    private var homeItemData: HomeToolItemList? = null

    /**
     * 是否可编辑
     */
    private var isEdit = true

    private val TAG = "FuncationEditActivity"
    /**
     * Created in initRecycleview, which init runs from onCreate; startEdit and onDestroy rely on
     * it being set.
     */
    private lateinit var editAdapter: C300HomeToolEditAdapter
    /**
     * Saved with the preference in ToolSpBean; init replaces it with the KEY_SPU extra and falls
     * back to the same default when the extra is missing.
     */
    private var spuCode = "C05A01A02"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage", "ToolsEditPage"))
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page stays in edit mode until it closes, so its shake animators end here.
        editAdapter.stopAnim()
    }

    /**
     * Each label is replaced only when getShowText returns text; otherwise the layout's own text
     * stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        getShowText("edit_tool_title", binding.btTitle.context)?.let {
            binding.btTitle.text = it
        }
        binding.tvEditCancel.text = getCancelText(this)
        getShowText("health_history_edit", binding.tvEditConfirm.context)?.let {
            binding.tvEditConfirm.text = it
        }
    }

    fun init() {

        spuCode = intent?.getStringExtra("KEY_SPU")?:"C05A01A02"
        binding.tvEditCancel.setOnClickListener {
            finish()
        }
        binding.tvEditConfirm.setOnClickListener {
            if (isEdit) {
                finishEdit()
            } else {
                startEdit()
            }

        }
        // Order matters: initRecycleview reads homeItemData, which initUser fills, and startEdit
        // uses editAdapter, which initRecycleview creates.
        initUser()
        initRecycleview()
        startEdit()

    }

    fun initUser() {
        val userStr = intent.getStringExtra("KEY_CURRENT_USER")
        user = Gson().fromJson(userStr, User::class.java)
        user?.let {
            DbHelper.getInstance().getBindEquipmentInfoDao()?.currentDevice?.let { device ->
                homeItemData =
                    getC300HomeToolItemList(device.spu, it.toolPreference2)
            }
        }
    }

    fun initRecycleview() {
        // Row index of the "more" header; position 0 is the top header, so nine leaves eight home
        // slots. It is lowered to the list size below, and the listeners and span lookup capture
        // this variable.
        var showCount = 9
        val spanCount = 4
        val dragListener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                // Only a move that crosses the header index in one step triggers a fix-up; moves
                // that start or end on showCount itself are ignored.
                if (from > showCount && to < showCount) {
                    changeDragMoreToHome(showCount)
                } else if (from < showCount && to > showCount) {
                    changeDragDataHomeToMore(showCount)
                }
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }
        }
        val imgIdArray = getResourcesImageArray(this, R.array.c300i_home_tool_imgIds)
        val okTitleArray = resources.getStringArray(R.array.c300i_homeToolTitle)
        val titleArray = resources.getStringArray(com.jalralor.common.R.array.homeToolTitle_keys)
        val homeToolTitleList = ArrayList<String?>()
        homeToolTitleList.add(getShowText("device_c300i_healthplan_title"))
        homeToolTitleList.add(getShowText("device_c300i_massage_comfor_level_title"))
        homeToolTitleList.add(getShowText("device_c300i_hot_compress"))
        homeToolTitleList.add(getShowText("desk_mode_setting"))
        homeToolTitleList.add(getShowText("device_sedentary"))
        homeToolTitleList.add(getShowText("device_c300i_light"))
        homeToolTitleList.add(getShowText("device_c300i_lumbar_support_title"))
        homeToolTitleList.add(getShowText("device_firmware_update"))
        //获取与本地数组匹配的语言数组
        val okHomeToolTitleList = ArrayList<String>()
        // Reads homeToolTitleList with the same index, so okTitleArray must have at most eight
        // entries; a null localized title falls back to the resource string.
        for (i in okTitleArray.indices) {
            val title = homeToolTitleList.get(i)
            okHomeToolTitleList.add(title?:okTitleArray[i])
        }
        //获取List
        val datas = ArrayList<EditMultiItemEntity>()
        val count = imgIdArray.size
        // Each saved value is used as an index into both imgIdArray and the title list, so it must
        // be below both sizes. Only the first okTitleArray.size values are used, and null data
        // gives no items.
        for (index in homeItemData?.toolDataList?.take(okTitleArray.size)?:listOf()) {
            val contentItem =
                EditMultiItemEntity(
                    1,
                    imgIdArray[index],
                    okHomeToolTitleList[index],
                    index
                )
            datas.add(contentItem)
        }
        val category1 =
            EditMultiItemEntity(
                0,
                0,
                getShowText("edit_card_show_home")?:"显示在首页",
                -1
            )
        getShowText("edit_card_drag_tips")?.let {
            category1.subTitle = it
        }
        datas.add(0, category1)
        //更多标题的位置不超过列表长度
        if (showCount >= datas.size) {
            showCount = datas.size
        }
        // The "more" header is added only when the image array has more than eight entries;
        // without it, no header sits at showCount.
        if (imgIdArray.size > 8) {
            val category2 =
                EditMultiItemEntity(
                    0,
                    0,
                    getShowText("edit_tool_more")?:"更多",
                    -1
                )
            category2.subTitle =
                getShowText("edit_tool_more_sub")?:"可将不显示的快捷功能拖到这里"
            datas.add(showCount, category2)
        }
        editAdapter = C300HomeToolEditAdapter()
        editAdapter.addChildClickViewIds(R.id.ivToolIcon)
        // A tap on a home icon moves that tool into "more", and a tap in "more" brings one home;
        // both rewrite rows in place, so the whole list is refreshed.
        editAdapter.setOnItemChildClickListener { _, _, position ->
            if (position < showCount) {
                //首页中的item移到更多里
                changeHomeToMore(position, showCount)
            } else {
                //更多中的item点击事件
                changeMoreToHome(position, showCount)
            }
            editAdapter.notifyDataSetChanged()
        }
        //设置拖拽
        editAdapter.draggableModule.isDragOnLongPressEnabled = true
        editAdapter.draggableModule.isDragEnabled = true
        // Dragging starts with a long press on the icon view.
        editAdapter.draggableModule.toggleViewId = R.id.ivToolIcon
        editAdapter.setList(datas)
        //拖拽时的回调
        editAdapter.draggableModule.setOnItemDragListener(dragListener)
        binding.RecyclerViewToolEdit.adapter = editAdapter
        val decoration = EditToolItemDecoration(this)
        decoration.setDrawBottomOffset(false)
        binding.RecyclerViewToolEdit.addItemDecoration(decoration)
        val gridLayoutManager = GridLayoutManager(this, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Rows 0 and showCount take the full width of four columns; every other row takes
                // one column.
                return if (position!=0 && position!= showCount) spanCount / 4 else spanCount
            }
        }
        binding.RecyclerViewToolEdit.layoutManager = gridLayoutManager
    }

    /**
     * 更多区域和主页展示区域的切换
     * @param position 点击的item
     * @param showCount 更多标题所在的位置
     */
    fun changeHomeToMore(
        position: Int,
        showCount: Int
    ) {
        val categoryPosition = showCount + 1
        // With no "more" item after the header (or no header at all, as with the C300i's eight
        // tools) there is nothing to swap with, so the tap changes nothing.
        if (categoryPosition >= editAdapter.data.size) return
        // Example with showCount 9 and a tap at row 3: the first "more" tool at row 10 is saved
        // and the tapped tool goes to row 10. Rows 4 to 8 shift up to rows 3 to 7, and the saved
        // tool fills row 8, so home keeps eight tools.
        val itemSizePosition = showCount - 1
        val categoryText =
            editAdapter.data[categoryPosition]
        val element = editAdapter.data[position]
        editAdapter.data[categoryPosition] = element
        for (i in position until itemSizePosition) {
            editAdapter.data[i] = editAdapter.data[i + 1]
        }
        editAdapter.data[itemSizePosition] = categoryText
    }

    fun changeMoreToHome(
        position: Int,
        showCount: Int
    ) {
        // Swaps the tapped tool with the last home tool at row showCount - 1, then rebuilds only
        // the three rows after the header. The displaced home tool goes first and the untapped
        // tools follow in order, so the list needs at least showCount + 4 rows.
        val onMoreItemPosition = position
        val rootTitlePosition = showCount + 1
        val clickText = editAdapter.data[onMoreItemPosition]
        val lastStartPositionText =
            editAdapter.data[showCount - 1]
        editAdapter.data[showCount - 1] = clickText
        val ticketList =
            ArrayList<EditMultiItemEntity>()
        // Example with showCount 9 and a tap at row 11: rows 10 and 12 are kept. Afterwards row 8
        // holds the tapped tool, row 10 the old row 8, row 11 the old row 10 and row 12 the old
        // row 12.
        for (i in 0..2) {
            if (rootTitlePosition + i != onMoreItemPosition) {
                ticketList.add(editAdapter.data[rootTitlePosition + i])
            }
        }

        for (i in 1..2) {
            editAdapter.data[rootTitlePosition + i] = ticketList[i - 1]
        }
        editAdapter.data[rootTitlePosition] = lastStartPositionText
    }

    /**
     * 拖拽时从更多移到首页
     */

    fun changeDragMoreToHome(
        position: Int
    ) {

        // Takes the row now at the header index, puts a new header there and writes the taken row
        // one below, over whatever was at position + 1; only those two rows are redrawn.
        val clickText = editAdapter.data[position]
        val lastMoreText = EditMultiItemEntity(
            0,
            0,
            getShowText("edit_tool_more")?:"更多",
            -1
        )
        lastMoreText.subTitle = getShowText("edit_tool_more_sub")
            ?:"可将不显示的快捷功能拖到这里"
        editAdapter.data[position] = lastMoreText
        editAdapter.data[position + 1] = clickText
        editAdapter.notifyItemRangeChanged(position, 2)

    }

    fun changeDragDataHomeToMore(
        position: Int
    ) {

        // Copies the row at the header index up into position - 1, over the row that was there,
        // then puts a new header back at position; only those two rows are redrawn.
        editAdapter.data[position - 1] = editAdapter.data[position]
        val lastMoreText = EditMultiItemEntity(
            0,
            0,
            getShowText("edit_tool_more")?:"更多",
            -1
        )
        lastMoreText.subTitle = getShowText("edit_tool_more_sub")
            ?:"可将不显示的快捷功能拖到这里"
        editAdapter.data[position] = lastMoreText
        editAdapter.notifyItemRangeChanged(position - 1, 2)
    }

    /**
     * 开始编辑
     */
    fun startEdit() {
        // Drag is turned on through the adapter's enableDrag, and the confirm button shows the
        // localized confirm text or its fallback.
        isEdit = true
        binding.tvEditConfirm.text = getConfirmText(this) ?: "完成"
        editAdapter.enableDrag(isEdit)
    }

    /**
     * 编辑完成
     */
    fun finishEdit() {
        for (item in editAdapter.data){
            Log.i(TAG, "finishEdit: ${item.title}")
        }
        //将更多和主页分开保存
        val homeTooluseData = ArrayList<Int>()
        val moreTooluseData = ArrayList<Int>()


        for (j in 0 until editAdapter.data.size) {

            val item =
                editAdapter.data[j]
            val index = item.resId
            // Rows whose resId is -1 are skipped; both header rows are created with -1 as their
            // last argument.
            if (index != -1) {
                // Uses the fixed row index 9, the start value of showCount: rows 1 to 8 count as
                // home and later rows as more. For example, a tool at row 10 goes into
                // moreTooluseData.
                if (j < 9) {
                    homeTooluseData.add(item.resId)
                } else {
                    moreTooluseData.add(item.resId)
                }

            }

        }
        //生成JSON 并上传
        val card = Card()
        // The home list is added first and the more list second; the JSON is a one-element
        // ToolSpBean list tied to spuCode.
        card.add(homeTooluseData)
        card.add(moreTooluseData)
        val userToolCardList = ArrayList<ToolSpBean>()
        userToolCardList.add(ToolSpBean(spuCode,card))
        val json = userToolCardList.toJson()
        // With no user, nothing is sent and the page stays open.
        user?.let {
            it.toolPreference2 = json
            updatePer(it)
        }
    }

    fun updatePer(user: User) {
        showProgressDialog("")
        // The request runs on the IO dispatcher, and the progress dialog is dismissed on the UI
        // thread whatever the result.
        GlobalScope.launch(Dispatchers.IO) {
            val result = BaseRepository().executeHttp { RetrofitUtils.api.updateMember(user) }
            runOnUiThread {
                disMissProgressDialog()
            }
            if (result != null) {
                // Only code 0 counts as success: the returned user, if any, is stored locally and
                // the page closes. Any other result leaves the page open.
                if (result.code == 0) {
                    result.content?.let {
                        val user = it
                        DbHelper.getInstance().getUserDao()?.insert(user)
                    }
                    finish()
                }

            }
        }
    }

    companion object
}
