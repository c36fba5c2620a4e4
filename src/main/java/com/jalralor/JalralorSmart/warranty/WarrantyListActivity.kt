/*
 * Shows the signed-in user's warranty registrations, combining rows cached in the local database
 * with a fresh list fetched by WarrantyListViewModel. onCreate registers the LiveData observer,
 * then init starts the query from the login bean stored in MMKV and shows the cached rows at once.
 * Each successful response is written to the database and replaces the shown list. An empty result
 * clears the cache and opens the add screen, at most once per activity instance. Button and row
 * clicks are debounced, and a row click opens the detail screen for that warranty.
 */
package com.jalralor.JalralorSmart.warranty

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.Warranty
import com.jalralor.JalralorSmart.entiy.WarrantyList
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.databinding.ActivityWarrantyListBinding
import com.tencent.mmkv.MMKV

class WarrantyListActivity : BaseActivity<ActivityWarrantyListBinding>(
    ActivityWarrantyListBinding::inflate
) {
    val warrantyListViewModel: WarrantyListViewModel by viewModels()
    private lateinit var warrantyListItemAdapter: WarrantyListItemAdapter
    /**
     * Guards the automatic jump to the add screen. updateList runs once for the cached rows and
     * again for every response, so without this flag each empty result would start another add
     * screen.
     */
    private var addScreenOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalCenterPage("WarrantyRegistrationListPage"))
        listener()
        init()
    }

    fun listener() {
        warrantyListViewModel.warrantyListData.observe(this) {
            if (it.code == 0) {
                // Only code 0 is handled. A null content is skipped, and a content of another type
                // would throw here.
                val warrantyList = it.content as WarrantyList?
                if (warrantyList != null) {
                    val warrantyListInfo = warrantyList.warrantyList
                    if (warrantyListInfo != null) {
                        DbHelper.getInstance().warrantyDao?.insertAll(warrantyListInfo)
                    }
                    // A null warrantyList still reaches updateList, which treats it like an empty
                    // list.
                    updateList(warrantyListInfo)
                }
            }
        }
    }

    fun init() {
        val bean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // With no stored login bean, no query is made and only the cached rows appear.
        if (bean != null) {
            warrantyListViewModel.queryWarrantyList(bean)
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        warrantyListItemAdapter = WarrantyListItemAdapter()
        binding.recyclerViewWarranty.layoutManager = layoutManager
        binding.recyclerViewWarranty.adapter = warrantyListItemAdapter

        var addLastClick = 0L
        binding.btAddWarranty.setOnClickListener { view ->
            // Ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - addLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, for example after the clock moves back, counts as 400 so the click
            // passes. For example, with the last click at 1000 ms, a click at 1250 gives a gap of
            // 250 and is ignored. A click at 1500 gives 500, runs, and stores 1500.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            addLastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags containing "T6" push an event here, while the row listener pushes for any
            // non-null tag.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // This manual path ignores addScreenOpened.
            startActivity(WarrantyAddActivity::class.java)
        }

        var cancelLastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            // Ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - cancelLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            cancelLastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }

        getShowText("warranty_register", binding.btAddWarranty.context)?.let {
            binding.btAddWarranty.text = it
        }
        getShowText("warranty_title", binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }

        // Each listener keeps its own captured timestamp, so a click on one never blocks another.
        var itemLastClick = 0L
        warrantyListItemAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Ignore item clicks that come within 300 ms of the previous one
                val gap = System.currentTimeMillis() - itemLastClick
                info("setListSafeListener", "setListSafeListener: $gap")
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return
                }
                itemLastClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                this@WarrantyListActivity.onItemClick(position)
            }
        })
        // Must follow the adapter assignment above, because updateList touches the lateinit
        // adapter and would throw before it is set.
        updateList(DbHelper.getInstance().warrantyDao?.loadAllWarranty())

    }

    fun updateList(list: List<Warranty>?) {
        if (list.isNullOrEmpty()) {
            // Clearing the table stops rows from an earlier response being shown as cached data
            // next time.
            DbHelper.getInstance().warrantyDao?.deleteAll()
            if (!addScreenOpened) {
                addScreenOpened = true
                startActivity(WarrantyAddActivity::class.java)
            }
        } else {
            warrantyListItemAdapter.setList(list as MutableList<Warranty>)
            warrantyListItemAdapter.notifyDataSetChanged()
        }
    }

    fun onItemClick(position: Int) {
        // Indexes the adapter's current data, so the position must match the list last passed to
        // setList. A null warrantyId opens nothing.
        val item = warrantyListItemAdapter.data[position]
        val warrantyId = item.warrantyId
        warrantyId?.let {
            startActivity(
                WarrantyDetailActivity::class.java,
                "WarrantyId", it.toInt()
            )
        }

    }

}
