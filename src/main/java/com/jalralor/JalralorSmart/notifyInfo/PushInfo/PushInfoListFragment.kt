/*
 * Shows one tab of a message list, chosen by an int argument: type 0 holds messages whose msgType
 * is 1 to 3, and any other type holds the rest. Entries come from a view model's local list. Each
 * change filters out user-deleted items, sorts newest first and shows an empty view when nothing
 * is left. Tapping a row either opens its link and marks it read, or opens a detail screen.
 * Deleting goes through a confirm dialog and sends an update, and the item is marked deleted
 * locally only after the update result returns code 0.
 */
package com.jalralor.JalralorSmart.notifyInfo.PushInfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.setting.R
import com.jalralor.setting.databinding.FragmentPushDeviceBinding

class PushInfoListFragment :
    BaseFragment<FragmentPushDeviceBinding>(FragmentPushDeviceBinding::inflate) {
    lateinit var pushInfoDataAdapter: PushInfoDataAdapter

    /**
     * Scoped to the host activity, so every instance of this fragment shares the same local list
     * and the same update results.
     */
    val pushInfoViewModel: PushInfoViewModel by activityViewModels()

    private var infoType = 0

    private val TAG = "PushInfoFragment"

    companion object {
        /**
         * The type must be set here, because init reads it with requireArguments, which throws
         * when the fragment has no arguments.
         */
        fun newInstance(type: Int): PushInfoListFragment {
            val fragment = PushInfoListFragment()
            val args = Bundle()
            args.putInt("KEY_INFO_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        infoType = requireArguments().getInt("KEY_INFO_TYPE")
        setPageName(
            getPersonalCenterPage(
                if (infoType == 0) "MessageCenterDevicePage" else "MessageCenterNoticePage"
            )
        )
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        pushInfoDataAdapter = PushInfoDataAdapter()
        // Both ids go to the child click listener: btPushDelete starts a delete, and any other
        // child click opens the item.
        pushInfoDataAdapter.addChildClickViewIds(R.id.btPushDelete)
        pushInfoDataAdapter.addChildClickViewIds(R.id.rlPushInfo)
        pushInfoDataAdapter.setOnItemClickListener { _, _, _ ->

        }
        pushInfoDataAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btPushDelete) {
                showDeletePushDialog(position)
            } else {
                val data = adapter.data[position] as PushInfoData
                val isLink = data.isLink
                val isLinkExternal = data.isLinkExternal
                if (isLink) {
                    val link = data.link
                    if (isLinkExternal) {
                        val uri = Uri.parse(link)
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } else toWebView(link, data.title)
                    // The read flag is set on the adapter's own object and then sent both to the
                    // remote update and to the local store.
                    data.isRead = true
                    updatePushInfo(data)
                    pushInfoViewModel.updateLocalData(data)


                } else {
                    val json = Gson().toJson(data)
                    // Items without a link are handed to the detail screen as a JSON string under
                    // KEY_PUSH_DETAIL.
                    startActivity(PushInfoDetailActivity::class.java, "KEY_PUSH_DETAIL", json)
                }
            }
        }

        binding.recyclerViewPushInfo.layoutManager = linearLayoutManager
        binding.recyclerViewPushInfo.adapter = pushInfoDataAdapter

        listenerData()
    }

    fun setEmptyView() {
        pushInfoDataAdapter.data.clear()
        // Clearing the list and setting null leaves the adapter with no data, so the empty layout
        // can show.
        pushInfoDataAdapter.setList(null)
        pushInfoDataAdapter.setEmptyView(R.layout.item_push_empty)
        val emptyView = pushInfoDataAdapter.emptyLayout?.findViewById<TextView>(R.id.tvEmptyMsg)
        emptyView?.apply {
            getShowText("msg_empty_msg", context)?.let { text = it }
        }
    }

    fun toWebView(url: String?, title: String) {
        val appToWeb = Intent(requireContext(), WebViewActivity::class.java)
        // With a null url, no activity is started.
        url?.let {
            appToWeb.putExtra("Key_Url", arrayOf(it, title))
            requireActivity().startActivity(appToWeb)
        }
    }

    /**
     * Holds the item waiting for delete confirmation. The pushUpdateObservable observer reads it
     * and resets it to null on every result.
     */
    private var updatePushInfoData: PushInfoData? = null
    fun showDeletePushDialog(position: Int) {
        showMsgDialog(requireContext(),
            getShowText("msg_delete_warning")
                ?: "删除后不可恢复，确定删除消息记录?", getCancelText(requireContext()),
            getConfirmText(requireContext()),
            {
                // Cancel only closes the item at this position and leaves the data unchanged.
                pushInfoDataAdapter.closeItem(position)
            },
            {
                updatePushInfoData = pushInfoDataAdapter.data[position]
                updatePushInfoData?.let {
                    // The Gson round trip makes a copy, so isUserDeleted is set only on the
                    // request and the listed item stays visible until the result arrives.
                    val request = Gson().fromJson(Gson().toJson(it), PushInfoData::class.java)
                    request.isUserDeleted = true
                    updatePushInfo(request)
                }
            }
        )
    }

    fun listenerData() {
        pushInfoViewModel.localPushInfoObservable.observe(viewLifecycleOwner) {
            pushInfoDataAdapter.setNewInstance(it
                // Type 0 lists device messages (msgType 1..3), the other type lists all the rest
                .filter { pushInfoData ->
                    if (infoType == 0) {
                        // For example, msgType 2 lands in tab 0, while msgType 0 or 4 lands in the
                        // other tab.
                        pushInfoData.msgType in 1L..3L
                    } else {
                        pushInfoData.msgType !in 1L..3L
                    }
                }.filter { pushInfoData ->
                    !pushInfoData.isUserDeleted
                }
                .toMutableList())
            pushInfoDataAdapter.data.let { pushInfos ->
                if (pushInfos.size > 1) {
                    // Sorts the adapter's list in place after setNewInstance, by descending
                    // msgTime so the newest message comes first.
                    pushInfos.sortByDescending { pushInfoData ->
                        pushInfoData.msgTime
                    }
                }
                pushInfos.forEach { pushInfoData ->
                    info(TAG, "listenerData: pushinfos ${pushInfoData.msgTime} ${pushInfoData.isRead}")
                }
            }

            // Reached when the filters remove every entry or the source list is empty.
            if (pushInfoDataAdapter.data.isEmpty()) {
                setEmptyView()
            }
            pushInfoDataAdapter.notifyDataSetChanged()
        }

        pushInfoViewModel.pushUpdateObservable.observe(viewLifecycleOwner) {
            // A code 0 result while a delete is pending marks that item deleted in the local
            // store. This triggers the list observer again, which filters the item out. Any other
            // code just drops the pending item.
            if (it.code == 0) updatePushInfoData?.let { data ->
                data.isUserDeleted = true
                pushInfoViewModel.updateLocalData(data)
            }
            updatePushInfoData = null
        }
    }

    /**
     * The result comes back through pushUpdateObservable, which is handled in listenerData.
     */
    fun updatePushInfo(pushInfoData: PushInfoData) {
        pushInfoViewModel.updatePushInfo(pushInfoData)
    }
}
