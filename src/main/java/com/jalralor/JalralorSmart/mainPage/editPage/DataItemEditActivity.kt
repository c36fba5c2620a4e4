/*
 * Lets the user choose which home-page cards are shown, and in what order, by dragging or tapping
 * rows in a list, then saves the choice to the server. initRecycleview loads the stored user, and
 * initNewCardData turns its cardPreference JSON into rows: a header, the shown cards, a second
 * header at splitPosition, the hidden cards and a trailing empty row. Tapping a card's cancel icon
 * moves it across the split through reduceDisplay or addDisplay. The drag callback refuses moves
 * that would leave too few cards shown. saveData reads the row order back into two id lists and
 * stores them as JSON on the user, and updatePer sends that user and closes the screen on success.
 */
package com.jalralor.JalralorSmart.mainPage.editPage

import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.Card
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.editPage.adapter.DataEditAdapter
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.view.EditToolItemDecoration
import com.jalralor.homepage.R
import com.jalralor.homepage.databinding.ActivityDataItemEditBinding
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DataItemEditActivity : BaseActivity<ActivityDataItemEditBinding>(ActivityDataItemEditBinding::inflate) {
    private val TAG = "DataItemEditActivity"
    private lateinit var editAdapter: DataEditAdapter
    /**
     * Index of the second header row, which equals the number of shown cards plus one for the
     * first header; rows below it are shown, rows after it are hidden.
     */
    private var splitPosition = 5
    var minCardItem = 2
        private set
    /**
     * Overwritten to 5 by initNewCardData before the adapter receives it.
     */
    private var maxCardItem = 14
    /**
     * Set by the drag callback's onMove when a drag would push a shown card out while only two
     * remain; onItemDragEnd reads it, and the tip dialog clears it.
     */
    var needShowCardTips = false
    /**
     * Adapter position where the current drag began; onMove uses it to tell whether the dragged
     * card started in the shown area.
     */
    var startPosition = 0
    private var user: User? = null
    /**
     * Kept so onDestroy can cancel the upload before it calls setResult and finish on a destroyed
     * screen.
     */
    private var updateJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        updateJob?.cancel()
        updateJob = null
        super.onDestroy()
    }

    /**
     * Each label is replaced only when a localized string exists; otherwise the layout text stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        getShowText("edit_card_title", binding.btTitle.context)?.let {
            binding.btTitle.text = it
        }
        getShowText("common_cancel", binding.tvEditCancel.context)?.let {
            binding.tvEditCancel.text = it
        }
        getShowText("common_save", binding.tvEditConfirm.context)?.let {
            binding.tvEditConfirm.text = it
        }
    }

    fun init() {
        binding.tvEditCancel.setOnClickListener {
            finish()
        }
        var lastClick = 0L
        binding.tvEditConfirm.setOnClickListener { v ->
            // ignore clicks that follow the previous one within 400 ms
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, meaning the clock went backwards, is treated as 400 ms so the click
            // still goes through.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            // The event is pushed only when the view's tag contains "T6".
            v.tag?.let {
                if(it.toString().contains("T6")){
                    pushEvent(v.context, it.toString())
                }
            }
            saveData()
        }
        initRecycleview()
    }
    fun initNewCardData(data: ArrayList<EditMultiItemEntity>){
        // These limits are set before the rows are built; initRecycleview then passes maxCardItem
        // to the adapter.
        minCardItem = 2
        maxCardItem = 5
        val imgIds = getResourcesImageArray(this, R.array.home_dataEdit_imgIds)
        val titles = resources.getStringArray(R.array.dataNewEditTitle)
        val tempTitles = arrayOf(
            getShowText("edit_card_item_health") ?: "健康管理与档案",
            getShowText("edit_card_item_music") ?: "疗愈音乐",
            getShowText("edit_card_item_tips") ?: "健康贴士",
        )
        // Card ids, in the same order as the image and title arrays, so indexOf maps an id to its
        // icon and title.
        val allCardId = arrayListOf(0, 2, 3)
        var shownCardList:ArrayList<Int> = allCardId
        var hiddenCardList = ArrayList<Int>()
        // With no saved preference, all three cards are shown and none hidden. Saved ids outside
        // allCardId are dropped, so indexOf below never returns -1.
        user?.apply {
            if(cardPreference?.isNotEmpty() == true){
                // cards[0] holds the shown ids and cards[1] the hidden ids, in the format saveData
                // writes.
                val cards = Gson().fromJson(cardPreference, Card::class.java)
                val shown = cards[0].filter {
                    allCardId.contains(it)
                }.map { it }
                val subItems = cards[1].filter { allCardId.contains(it)}.map { it }
                hiddenCardList = ArrayList(subItems.filterNot { it == 1 })
                shownCardList = ArrayList(shown.filterNot {
                    it == 1
                })
            }
        }
        info(TAG, "initNewCardData: $shownCardList")
        info(TAG, "initNewCardData: $hiddenCardList")
        shownCardList.forEach {
            val icon = imgIds[allCardId.indexOf(it)]
            val text = tempTitles[allCardId.indexOf(it)]
            data.add(
                EditMultiItemEntity(
                    EditMultiItemEntity.TYPE_NORMAL, icon, text, it
                )
            )
        }
        hiddenCardList.forEach {
            val icon = imgIds[allCardId.indexOf(it)]
            val text = tempTitles[allCardId.indexOf(it)]
            data.add(
                EditMultiItemEntity(
                    EditMultiItemEntity.TYPE_NORMAL, icon, text, it
                )
            )
        }
        //分割位置等于显示的卡片个数加一（标题）
        splitPosition = shownCardList.size + 1
        val headerTitle1 = getShowText("edit_card_show_home") ?: getString(R.string.showInHome)
        // Adding the header at index 0 shifts every card down by one, which is why splitPosition
        // is the shown count plus one. For example, shown [0,2] and hidden [3] give the rows
        // header, 0, 2, header, 3, empty, with splitPosition 3.
        data.add(0, EditMultiItemEntity(EditMultiItemEntity.TYPE_TEXT, 0, headerTitle1, -1).apply {
            subTitle = getShowText("edit_card_show_home_tips") ?: getString(R.string.data_edit_subtitle)
        })
        val headerTitle2 = getShowText("edit_card_gone_home") ?: getString(R.string.notShowInHome)
        data.add(splitPosition, EditMultiItemEntity(EditMultiItemEntity.TYPE_TEXT, 0, headerTitle2, -1).apply {
            subTitle = getShowText("edit_card_gone_home_tips") ?: "可将不显示在首页的卡片拖到这里"
        })
        val len = data.size
        // The empty row is always last; reduceDisplay inserts moved cards just before it.
        data.add(
            len, EditMultiItemEntity(
                EditMultiItemEntity.TYPE_EMPTY,
                0,
                getShowText("edit_card_gone_home") ?: getString(R.string.notShowInHome),
                -1
            )
        )
    }

    fun initRecycleview() {
        //从登录数据获取到数据更新卡片内容
        val bean = MMKV.defaultMMKV().decodeParcelable<UserTokenBean>("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // Needs both a stored login bean and a main user in the database, because the `!!`
        // operators below throw otherwise; the token and member id are taken from the login
        // result.
        user = DbHelper.getInstance()?.getUserDao()?.getMainUser()
        user?.token = bean!!.token
        user!!.memberId = bean!!.userId
        val onItemDragListener: OnItemDragListener = object : OnItemDragListener {
            // Vibrates and records the start position for the check in onMove.
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                this@DataItemEditActivity.startVib()
                startPosition = pos
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

                // A refused move leaves the list unchanged, so only the tip is shown; otherwise
                // the whole list is redrawn so the headers and split re-render.
                if (needShowCardTips) {
                    showCardTips()
                    return
                } else {
                    editAdapter.notifyDataSetChanged()
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                srcPos: Int,
                target: RecyclerView.ViewHolder?,
                pos: Int
            ) {
            }
        }
        val data = ArrayList<EditMultiItemEntity>()
        // Must run before the adapter is configured, because it computes splitPosition and sets
        // maxCardItem.
        initNewCardData(data)
        editAdapter = DataEditAdapter()
        editAdapter.setMaxCardItem(maxCardItem)
        editAdapter.splitPosition = splitPosition
        editAdapter.addChildClickViewIds(R.id.ivDataEditCancel)
        editAdapter.setOnItemChildClickListener { adapter, view, i ->
            val splitPos = editAdapter.splitPosition
            // Rows above the split are shown cards, so their icon hides them; rows below show
            // them. With minCardItem 2, a split of 3 means only two cards are shown, and the tap
            // is refused with a dialog.
            if (i < splitPos) {
                if (splitPos == minCardItem + 1) {
                    this@DataItemEditActivity.showConfirmMsgDialog(
                        getShowText("home_card_limit_toast") ?:"首页至少保留${minCardItem}个卡片",
                        getShowText("common_got_it") ?:"我知道了"
                    ) { }
                    return@setOnItemChildClickListener
                }
                reduceDisplay(i, splitPos)
            } else {
                addDisplay(i, splitPos)
            }
        }
        val callback: DragAndSwipeCallback = object : DragAndSwipeCallback(editAdapter.draggableModule) {
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                source.layoutPosition
                // Only card rows move, and never onto position 0, the first header.
                if (source.itemViewType == EditMultiItemEntity.TYPE_NORMAL && target.layoutPosition != 0) {
                    //首页至少保留2个卡片
                    if(editAdapter.splitPosition == 3 && startPosition < 3){
                        if(target.layoutPosition >= 3){
                            needShowCardTips =true
                            return false
                        }else{
                            needShowCardTips =false
                        }
                    }
                    return true
                }
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val itemViewType = viewHolder.itemViewType
                // Headers and the empty row can be neither dragged nor swiped.
                return if ( itemViewType != EditMultiItemEntity.TYPE_NORMAL) {
                    makeMovementFlags(0, 0)
                } else super.getMovementFlags(recyclerView, viewHolder)
            }
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        editAdapter.draggableModule.itemTouchHelper = itemTouchHelper
        editAdapter.draggableModule.isDragOnLongPressEnabled = true
        editAdapter.draggableModule.isDragEnabled = true
        editAdapter.setList(data)
        editAdapter.draggableModule.setOnItemDragListener(onItemDragListener)
        binding.RecyclerViewDataEdit.adapter = editAdapter
        binding.RecyclerViewDataEdit.addItemDecoration(EditToolItemDecoration(this))
        val lm = LinearLayoutManager(this)
        binding.RecyclerViewDataEdit.layoutManager = lm
        addEmptyView(splitPosition)
    }

    fun showCardTips() {
        info(TAG, "showCardTips: " + editAdapter.splitPosition)

        // Uses the fixed Chinese text rather than the localized strings used by the tap-limit
        // dialog; closing it clears needShowCardTips.
        showConfirmMsgDialog("首页至少保留${minCardItem}个卡片", "我知道了") { needShowCardTips = false }
    }


    /**
     * Puts the hidden card at i into the slot the second header occupies, which pushes the header
     * down; the original then sits at i + 1 and is removed. For example, with rows header, 0, 2,
     * header, 3, empty and split 3, tapping row 4 gives header, 0, 2, 3, header, empty. The
     * adapter's splitPosition is not changed here.
     */
    fun addDisplay(i: Int, splitPos: Int) {
        val bean = editAdapter.data[i]
        editAdapter.data.add(editAdapter.splitPosition, bean)
        editAdapter.data.removeAt(i + 1)
        editAdapter.notifyDataSetChanged()
        Log.i(TAG, "addDisplay: $splitPosition ${editAdapter.data.size}")
    }

    /**
     * For example, rows header, 0, 2, 3, header, empty with i = 1 become header, 2, 3, header, 0,
     * empty.
     */
    fun reduceDisplay(i: Int, splitPos: Int) {
        Log.i(TAG, "reduceDisplay: $i")
        val len = editAdapter.data.size
        val bean = editAdapter.data[i]
        // The card is inserted just before the trailing item and then removed at i. Because i is
        // below that index, the removal leaves the inserted copy in place.
        editAdapter.data.add(len - 1, bean)
        editAdapter.data.removeAt(i)
        editAdapter.notifyDataSetChanged()
        Log.i(TAG, "reduceDisplay: $splitPosition")
    }

    fun addEmptyView(splitPos: Int) {
        // Only writes a log line when the split equals maxCardItem.
        if (splitPos == maxCardItem) {
            val len = editAdapter.data.size
            Log.i(TAG, "addEmptyView: " + editAdapter.splitPosition)
        }
    }

    fun saveData() {
        val showList = ArrayList<Int>()
        val hideList = ArrayList<Int>()
        val len = editAdapter.data.size
        var i = 0
        while (i < len) {
            val entity = editAdapter.data[i]
            val resIds = entity.resId
            // Headers and the empty row carry id -1 and are skipped; each card is classed by
            // whether its row lies above the adapter's splitPosition. For example, the rows
            // header, 0, 2, header, 3, empty with split 3 give shown [0,2] and hidden [3].
            if (resIds != -1) {
                if (i < editAdapter.splitPosition) {
                    showList.add(resIds)
                } else {
                    hideList.add(resIds)
                }
            }
            i++
        }
        // The first list is shown and the second hidden, matching how initNewCardData reads
        // cards[0] and cards[1].
        val cards = Card().also {
            it.add(showList)
            it.add(hideList)
        }
        val json = Gson().toJson(cards)
        user?.apply {
            cardPreference = json
        }
        updatePer(user!!)
        Log.i(TAG, "saveData: "+user!!.token)
    }

    fun updatePer(user:User){
        showProgressDialog("")
        // Runs in GlobalScope on the main thread; onDestroy cancels it through updateJob.
        updateJob = GlobalScope.launch(Dispatchers.Main){
            val result = BaseRepository().executeHttp {
                RetrofitUtils.api.updateMember(user)
            } as NetResultData<*>?
            result?.apply {
                runOnUiThread {
                    disMissProgressDialog()
                }
                // A code of 0 counts as success: the returned user replaces the local copy in the
                // database, and the caller receives RESULT_OK before the screen finishes.
                if(code == 0){
                    (content as User?)?.apply {
                        DbHelper.getInstance()?.getUserDao()?.insert(this)
                    }
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {

    }
}
