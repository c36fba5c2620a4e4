/*
 * Shows a bottom sheet that lists every stored user in a horizontal list and reports the one the
 * person picks. onCreate wires the confirm and add buttons, then observes the user dao's LiveData.
 * Each time the list arrives, the observer hands it to the adapter and preselects the user whose
 * id equals currentUserId. Confirm reads the adapter's selectedPosition, passes that user to
 * onclickListener and closes the sheet. The add action asks the listener either to add a member or
 * to report the member limit, depending on how many users are listed.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.account.R
import com.jalralor.account.databinding.DialogOfflineDistributionBinding

class MemberSelectedDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: DialogOfflineDistributionBinding
    lateinit var memberInfoAdapter: OffLineDialogAdapter
    /**
     * Read each time the user list arrives, so set it before the list loads to preselect that
     * user; with null or no match the first entry is selected.
     */
    var currentUserId: Int? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_offline_distribution
    }

    var onclickListener: onClickListener? = null

    interface onClickListener {
        fun onItemSelected(userSelected: User)
        fun toAdd()
        fun memberLimit()
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogOfflineDistributionBinding.bind(popupImplView)

        memberInfoAdapter = OffLineDialogAdapter()
        findViewById<Button>(R.id.btDisFinish).setOnClickListener {
            // getOrNull means an empty list or a position past its end returns early, leaving the
            // sheet open with no callback.
            var selectdUser: User =
                memberInfoAdapter.data.getOrNull(memberInfoAdapter.selectedPosition)
                    ?: return@setOnClickListener
            onclickListener?.onItemSelected(selectdUser)
            dismiss();
        }

        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            toAddMember()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewDisMember)
        var datas: ArrayList<User> = ArrayList()
        val mUserDao = DbHelper.getInstance().userDao
        // With a null dao nothing is observed, so the adapter stays empty and confirm does
        // nothing.
        val mCurrentLiveData: LiveData<List<User>>? = mUserDao?.loadAllUsers()
        // The popup itself is the lifecycle owner, so updates reach the adapter only while it is
        // active, and each database change resets the selection.
        mCurrentLiveData?.observe(this,
            Observer<List<User>> { users ->

                // Preselect the current user, falling back to the first entry
                var selectedPosition = 0
                // The loop does not break, so the last matching user wins; for ids [3, 7, 9] and
                // currentUserId 7 the selection is 1, and for currentUserId 5 it stays 0.
                if (currentUserId != null) {
                    for (index in users.indices) {
                        val checkUser = users.get(index)
                        val checkId = checkUser.userId
                        val activedId = currentUserId
                        if (activedId != null && checkId == activedId) {
                            selectedPosition = users.indexOf(checkUser)
                        }
                    }
                }

                memberInfoAdapter?.setList(users as MutableList<User>)
                memberInfoAdapter?.selectedPosition = selectedPosition
                memberInfoAdapter?.notifyDataSetChanged()
            })
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = memberInfoAdapter
        binding.btDisFinish.text = getConfirmText(context)
        getShowText("member_assignment_title", binding.tvMemberTitle.context)?.let {
            binding.tvMemberTitle.text = it
        }
        getShowText("member_assignment_add", binding.tvAdd.context)?.let {
            binding.tvAdd.text = it
        }
    }

    fun toAddMember() {
        // With 5 or more users listed only memberLimit is called, while 4 calls toAdd.
        if (memberInfoAdapter?.data!!.size >= 5) {
            onclickListener?.memberLimit()
        } else {
            onclickListener?.toAdd()
        }
    }
}
