/*
 * Gives PermissionX a custom rationale dialog that lists the readable names and descriptions of
 * the requested permissions, using the same layout and text helpers as the popup variant.
 * PermissionX attaches its own click handling to the views from getPositiveButton and
 * getNegativeButton and takes the permission list from getPermissionsToRequest. Call
 * setRequestType before the dialog is created, or the denied-state wording never appears.
 */
package com.example.common.permission

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.permissionx.guolindev.dialog.RationaleDialog
import com.jalralor.JalralorSmart.entiy.PermissionItemEntity
import com.jalralor.JalralorSmart.permission.PermissionAdapter
import com.jalralor.JalralorSmart.permission.PermissionUtils
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.databinding.DialogPermissionTipsBinding

class PermissionTipsDialog(context: Context, private val permissions: List<String>) : RationaleDialog(context) {
    lateinit var binding:DialogPermissionTipsBinding
    private var requestType = 0
    /**
     * Gets one entry per named permission, duplicates included; the adapter receives a copy
     * deduplicated by name.
     */
    private var data = ArrayList<PermissionItemEntity>()
    private val TAG="PermissionTipsDialog"
    public fun setRequestType(requestType:Int){
        this.requestType = requestType
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPermissionTipsBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        val dataManager = LinearLayoutManager(context)
        val permissionUtils=PermissionUtils()
        permissions.forEach {permission->
            val name = permissionUtils.getPermissionName(permission, context)
            if(!TextUtils.isEmpty(name)){
                val info = permissionUtils.getPermissionContentDescription(permission, context)
                data.add(PermissionItemEntity(name,info))
            }
        }
        // Clears the default window background so only the inflated layout draws the dialog's
        // frame.
        window!!.setBackgroundDrawable(null)
        val adapter = PermissionAdapter()
        adapter.setList(data.distinctBy { it.name })
        binding.recyclerViewDisMember.layoutManager=dataManager
        binding.recyclerViewDisMember.adapter=adapter

        var info=0

        // Height in dp is 500 for more than four rows, otherwise 100 per row plus 200, so 2 rows
        // give 400 dp.
        if(adapter.data.size>4){
            info=500
        }else{
            info=adapter.data.size*100+200
        }
        Log.i(TAG, "onCreate: $info")
        val params=window!!.attributes
        params.height = ScreenUtils.dip2px(context,info.toFloat())
        // Leaves 32 dp of margin on each side of the screen.
        params.width = ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,64f)

        binding.tvCancel.text= getCancelText(context)
        binding.tvConfirm.text= getConfirmText(context)
        getShowText("permission_request_title", binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
        changeInfo()
    }
    /**
     * Called from onCreate; calling it earlier with requestType 1 throws because binding is not
     * yet initialized.
     */
    public fun changeInfo(){
        if(requestType==1){
            binding.tvTitle.text=getShowText("permission_denied_title",context)?:"您需要去应用程序设置当中手动开启权限"
            binding.tvConfirm.text=getShowText("permission_denied_confirm",context)?:"我已明白"
        }
    }

    override fun getPositiveButton(): View {
        return binding.tvConfirm
    }

    override fun getNegativeButton(): View {
        return binding.tvCancel
    }
    /**
     * Returns every permission passed in, including those left out of the list because they have
     * no name.
     */
    override fun getPermissionsToRequest(): MutableList<String> {
        return permissions.toMutableList()
    }

    companion object
}
