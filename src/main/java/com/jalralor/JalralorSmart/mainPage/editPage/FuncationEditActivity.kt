/*
 * Lets the user reorder home-page shortcut tools in a grid and save the layout to their profile.
 * initUser builds the home and "more" index lists from the user passed as JSON in the intent.
 * initRecycleview flattens them into one adapter list, with a header at index 0 and a "more"
 * header at topSize. Click and drag handlers then swap entries across that header in place.
 * finishEdit splits the list back into two index lists around position 9, stores them as JSON in
 * the user's toolPreference, and updatePer sends that to the server. init must run initUser, then
 * initRecycleview, then startEdit, because each reads a lateinit field the one before it sets.
 */
package com.jalralor.JalralorSmart.mainPage.editPage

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
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.editPage.adapter.ToolEditAdapter
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.getHomeToolItemList
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.view.EditToolItemDecoration
import com.jalralor.homepage.R
import com.jalralor.homepage.databinding.ActivityFuncarionEditBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_homepage/FuncationEditActivity")
class FuncationEditActivity : BaseActivity<ActivityFuncarionEditBinding>(ActivityFuncarionEditBinding::inflate) {

    /**
     * Parsed from the KEY_CURRENT_USER extra; when it is null the default layout is shown and
     * finishEdit sends nothing.
     */
    private var user: User? = null

    /**
     * Once true, the confirm button routes to finishEdit instead of startEdit.
     */
    private var isEdit: Boolean = false
    private val TAG = "FuncationEditActivity"
    /**
     * Set in initRecycleview; its data list is what the swap methods change and what finishEdit
     * reads back.
     */
    lateinit var editAdapter: ToolEditAdapter

    /**
     * Set in initUser. The defaults put tools 0–7 on the home page and 8–10 under "more", and a
     * user's saved preference replaces them when a user is present.
     */
    lateinit var homeItemData: HomeToolItemList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setPageName(getPageViewName("HomePage", "EditDataCardPage"))

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter cancels the shake animators that edit mode started.
        binding.RecyclerViewToolEdit.adapter = null
    }

    /**
     * Each label is replaced only when localized text exists; otherwise the layout's own text
     * stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        getShowText("edit_tool_title", binding.btTitle.context)?.let { binding.btTitle.text = it }
        binding.tvEditCancel.text = getCancelText(this@FuncationEditActivity)
        getShowText("health_history_edit", binding.tvEditConfirm.context)?.let { binding.tvEditConfirm.text = it }
    }

    fun init() {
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

        initUser()
        initRecycleview()
        // The page opens already in edit mode, so the first press of the confirm button saves.
        startEdit()
    }

    fun initUser() {
        val top = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7)
        val bottom = arrayListOf(8, 9, 10)
        homeItemData = HomeToolItemList(top, bottom)
        val data = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val json = intent.getStringExtra("KEY_CURRENT_USER")
        // A missing extra gives a null JSON string, which Gson turns into a null user.
        user = Gson().fromJson<User>(json, User::class.java)
        user?.let {
            homeItemData = getHomeToolItemList(it.toolPreference)
        }
    }

    fun initRecycleview() {
        // Index of the "more" header in the adapter list. Index 0 is the top header, so slots 1–8
        // hold the eight home tools. The drag listener, click listener and span lookup all capture
        // this var, so they see the clamped value set below.
        var topSize = 9

        val dragEventListener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
                pushEvent(this@FuncationEditActivity, name = getHomeControlTag(
                    "LongPressAndDrag"
                ))
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                // Crossing the header in either direction puts a fresh header back at index
                // topSize, so the number of home slots stays fixed.
                if (from > topSize && to < topSize) {
                    changeDragMoreToHome(topSize)
                } else if (from < topSize && to > topSize) {
                    changeDragDataHomeToMore(topSize)
                }
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            }
        }


        val homeToolImgIds = this@FuncationEditActivity.getResourcesImageArray(
            com.jalralor.common.R.array.home_tool_imgIds
        )
        val homeToolTitle: Array<String> =
            resources.getStringArray(com.jalralor.common.R.array.homeToolTitle)
        val homeToolTitleKeys =
            resources.getStringArray(com.jalralor.common.R.array.homeToolTitle_keys)
        val homeToolTitleRevised = ArrayList<String>()
        // Prefers the localized title for each key and falls back to the resource title at the
        // same index, so homeToolTitleKeys must be at least as long as homeToolTitle.
        for (i in homeToolTitle.indices) {
            val key = homeToolTitleKeys[i]
            getShowText(key)?.let {
                homeToolTitleRevised.add(it)
            } ?: homeToolTitleRevised.add(homeToolTitle[i])
        }

        val items = ArrayList<EditMultiItemEntity>()
        // Each stored tool index i selects its icon and title by position, so every index must be
        // below the length of both arrays. The index is also kept as the entity's last field so
        // finishEdit can read it back.
        for (i in homeItemData.toolDataList ?: listOf()) {
            items.add(EditMultiItemEntity(EditMultiItemEntity.TYPE_NORMAL, homeToolImgIds[i], homeToolTitleRevised[i], i))
        }
        for (i in homeItemData.toolBottomDataList ?: listOf()) {
            items.add(EditMultiItemEntity(EditMultiItemEntity.TYPE_NORMAL, homeToolImgIds[i], homeToolTitleRevised[i], i))
        }
        val showInHome = EditMultiItemEntity(
            EditMultiItemEntity.TYPE_TEXT, 0, getShowText("edit_card_show_home") ?: getString(R.string.showInHome), -1
        )
        getShowText("edit_card_drag_tips")?.let {
            showInHome.subTitle = it
        }
        items.add(0, showInHome)

        // The "more" header cannot be placed beyond the end of the list
        if (topSize >= items.size) {
            topSize = items.size
        }
        val toolMore = EditMultiItemEntity(
            EditMultiItemEntity.TYPE_TEXT, 0, getShowText("edit_tool_more") ?: getString(R.string.editMore), -1
        )
        // With 8 home tools and 3 more tools, the list is the header, 8 tools, the "more" header
        // at 9, then 3 tools at 10–12.
        items.add(topSize, toolMore)
        getShowText("edit_tool_more_sub")?.let {
            toolMore.subTitle = it
        } ?: run {
            toolMore.subTitle = "可将不显示的快捷功能拖到这里"
        }
        editAdapter = ToolEditAdapter()
        editAdapter.addChildClickViewIds(R.id.ivToolIcon)
        // Tapping an icon above the header moves that tool down, and tapping one below moves it
        // up. Both swaps keep the home count unchanged.
        editAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < topSize) {
                changeHomeToMore(position, topSize)
            } else {
                changeMoreToHome(position, topSize)
            }
            editAdapter.notifyDataSetChanged()
        }
        editAdapter.draggableModule.isDragOnLongPressEnabled = true
        editAdapter.draggableModule.isDragEnabled = true
        editAdapter.draggableModule.toggleViewId = R.id.ivToolIcon
        editAdapter.setNewInstance(items)
        editAdapter.draggableModule.setOnItemDragListener(dragEventListener)
        binding.RecyclerViewToolEdit.adapter = editAdapter
        val toolItemDecoration = EditToolItemDecoration(this)
        toolItemDecoration.setDrawBottomOffset(false)
        binding.RecyclerViewToolEdit.addItemDecoration(toolItemDecoration)


        val spanCount = 4
        val gridLayoutManager = GridLayoutManager(this@FuncationEditActivity, spanCount)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Both headers take the full row of 4 columns; every tool takes one column.
                return if (position == 0 || position == topSize) {
                    spanCount
                } else {
                    spanCount / 4
                }
            }
        })
        binding.RecyclerViewToolEdit.layoutManager = gridLayoutManager

    }

    /**
     * The clicked home tool goes to the first slot after the header, and the tools after it shift
     * left one place. The tool that was in that first slot then fills the last home slot. Example
     * with the header at 9 and oldPosition 3: data[10] gets the old data[3], data[3..7] takes
     * data[4..8], and data[8] gets the old data[10].
     */
    fun changeHomeToMore(oldPosition: Int, toolMorePosition: Int) {
        val toolMore = editAdapter.data[toolMorePosition + 1]
        editAdapter.data[toolMorePosition + 1] = editAdapter.data[oldPosition]
        for (i in oldPosition until toolMorePosition - 1) {
            editAdapter.data[i] = editAdapter.data[i + 1]
        }
        editAdapter.data[toolMorePosition - 1] = toolMore
    }

    /**
     * Swaps a tapped "more" tool into the last home slot and moves the displaced home tool to the
     * first slot after the header, keeping the other more tools in order. Example with the header
     * at 9, A,B,C at 10–12, H at 8 and B tapped: data[8]=B, bottomTmp=[A,C], which gives H,A,C at
     * 10–12. Only the three slots after the header are read, so bottomTmp gets two entries only
     * when oldPosition is one of them.
     */
    fun changeMoreToHome(oldPosition: Int, toolMorePosition: Int) {
        val toolMore = editAdapter.data[oldPosition]
        val lastData = editAdapter.data[toolMorePosition - 1]
        editAdapter.data[toolMorePosition - 1] = toolMore
        val startMovePosition = toolMorePosition + 1
        val bottomTmp = ArrayList<EditMultiItemEntity>()
        for (i in startMovePosition until startMovePosition + 3) {
                if (i != oldPosition) {
                    bottomTmp.add(editAdapter.data[i])
                }
        }
        for (i in 1..2) {
            editAdapter.data[startMovePosition + i] = bottomTmp[i - 1]
        }
        editAdapter.data[startMovePosition] = lastData
    }

    fun startEdit() {
        pushEvent(this@FuncationEditActivity, name = getHomeControlTag(
            "EditToolsFuctitonButtonClick"
        ))
        isEdit = true
        binding.tvEditConfirm.text = getConfirmText(this@FuncationEditActivity) ?: getString(R.string.finish)
        // editAdapter must already exist, so initRecycleview has to run first.
        editAdapter.enableDrag(isEdit)

    }

    fun finishEdit() {
        pushEvent(this@FuncationEditActivity, name = getHomeControlTag(
            "EditToolsFuctitonSaveClick"
        ))
        //获取数据，保存修改
        for (entity in editAdapter.data) {
            Log.i(TAG, "finishEdit: ${entity.title}")
        }
        val homeItem = ArrayList<Int>()
        val moreItem = ArrayList<Int>()
        for (index in 0 until editAdapter.data.size) {
            val data = editAdapter.data[index]
            if (data.resId == -1) {
                continue
            }
            // Position 0 and the "more" header carry -1 and are skipped above. With the header at
            // 9, positions 1–8 go to homeItem and 10–12 go to moreItem.
            if (index < 9) {
                homeItem.add(data.resId)
            } else {
                moreItem.add(data.resId)
            }
        }
        // The card holds the home list first and the more list second, and its JSON becomes the
        // user's toolPreference.
        val card = Card()
        card.add(homeItem)
        card.add(moreItem)
        val cardString = Gson().toJson(card)

        // Without a user nothing is sent and the page stays open.
        user?.let {
            it.toolPreference = cardString
            updatePer(it)
        }
    }

    fun updatePer(user: User) {
        showProgressDialog("")
        // The request runs off the main thread, and the dialog is dismissed on the UI thread
        // whatever the response is.
        GlobalScope.launch(Dispatchers.IO) {
            val response = BaseRepository().executeHttp {
                RetrofitUtils.api.updateMember(user)
            }
            runOnUiThread {
                disMissProgressDialog()
            }
            response?.apply {
                // Only code 0 stores the returned user locally and finishes the page.
                if (code == 0) {
                    (content as User?)?.let {
                        DbHelper.getInstance().userDao?.insert(it)
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Used when a drag crosses from below the header to above it. Whatever now sits at index
     * toolMore is copied one slot down, and a new header takes toolMore, so only those two rows
     * are rebound.
     */
    fun changeDragMoreToHome(toolMore: Int) {
        val toolMoreData = editAdapter.data[toolMore]
        val editMore = EditMultiItemEntity(
            EditMultiItemEntity.TYPE_TEXT, 0, getShowText("edit_tool_more") ?: this.getString(R.string.editMore), -1
        )
        editMore.subTitle = getShowText("edit_tool_more_sub") ?: "可将不显示的快捷功能拖到这里"
        editAdapter.data[toolMore] = editMore
        editAdapter.data[toolMore + 1] = toolMoreData
        editAdapter.notifyItemRangeChanged(toolMore, 2)
    }

    /**
     * The opposite direction: the item at toolMore moves up into the last home slot, and a new
     * header takes toolMore.
     */
    fun changeDragDataHomeToMore(toolMore: Int) {
        editAdapter.data[toolMore - 1] = editAdapter.data[toolMore]
        val editMore = EditMultiItemEntity(
            EditMultiItemEntity.TYPE_TEXT, 0, getShowText("edit_tool_more") ?: this.getString(R.string.editMore), -1
        )
        editMore.subTitle = getShowText("edit_tool_more_sub") ?: "可将不显示的快捷功能拖到这里"
        editAdapter.data[toolMore] = editMore
        editAdapter.notifyItemRangeChanged(toolMore - 1, 2)
    }

    companion object {

    }
}
