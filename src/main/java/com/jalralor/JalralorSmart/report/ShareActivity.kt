/*
 * Shows a full-screen share page for a report image. onCreate sets the page name from the
 * launching intent, then init fills the chair and slogan text, loads a routed fragment into the
 * frame, picks a title from SHARE_DATA_TYPE and shows the image decoded from the "path" extra. The
 * save button builds a bitmap from shareNestedScrollView and writes it as a PNG to the media
 * store. A "ScreenShoot" fragment result is answered under "Share" with the path of a freshly
 * saved shot, and activity results go on to a ThirdShareService when one is provided.
 */
package com.jalralor.JalralorSmart.report

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.service.ThirdShareService
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShareBitmap
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.ActivityShareBinding
import com.tencent.mmkv.MMKV

class ShareActivity:BaseActivity<ActivityShareBinding>(ActivityShareBinding::inflate) {
    private val TAG="ShareActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page name changes only when the intent carries KEY_FirstPageName; otherwise
        // diyPageName keeps the value BaseActivity gave it.
        intent?.getStringExtra("KEY_FirstPageName")?.let {
            setPageName(getPageViewName(it, "SharePage"))
        }
        info(TAG,"onCreate: ${diyPageName}")
        init()
    }
    fun initShareType(){
       val fragment= ARouter.getInstance().build("/module_medal/SharePlatformFragment").navigation()
        fragment?.let {
            // commitNow runs the replace at once, so the fragment is in place before init goes on.
            // A null navigation result skips this step, and a result that is not a Fragment throws
            // at the cast.
            supportFragmentManager.beginTransaction().replace(R.id.frameLayout,it as Fragment).commitNow()
        }
        val chairName=getShowText("common_jalralor_chair")
        val jalralorHealthReport=getShowText("health_health_report")
        val trendName=getShowText("health_health_trend")
        val jalralorStandReport=getShowText("sitting_healthy_report")
        // A missing extra gives 0, the report title. Values other than 0, 1 and 2 leave the title
        // as the layout set it.
        when(intent.getIntExtra("SHARE_DATA_TYPE",0)){
            0->{
                binding.tvShareTitle.text=getString(R.string.shareTitleReport)
                // If chairName is null, the string resource title stays. Otherwise the chair name
                // and the report name replace it on two lines.
                chairName?.let {
                    binding.tvShareTitle.text="$chairName\n$jalralorHealthReport"
                }

            }
            1->{
                binding.tvShareTitle.text=getString(R.string.shareTitleTrend)
                chairName?.let {
                    binding.tvShareTitle.text="$chairName\n$trendName"
                }
                DbHelper.instance.getCurrentUser()?.let { user->
                    val nickName=user.nickname
                    val path=getMemberIconPath(this,user)
                    return
                }
            }
            2->{
                binding.tvShareTitle.text="安途智能人体工学座椅\n坐健康报告"
                chairName?.let {
                    binding.tvShareTitle.text="$chairName\n$jalralorStandReport"
                }
            }
        }
    }
    fun init() {
        binding.tvDefalutName.apply {
            getShowText("common_jalralor_chair", context)?.also {
                text=it
            }
        }
        binding.tvShareSlogon.apply {
            getShowText("common_slogon", context)?.also {
                text=it
            }
        }
        val wLayoutParams: WindowManager.LayoutParams = window.attributes
        // -1 is MATCH_PARENT, so the window fills the screen. The attributes must be assigned
        // back, as the next lines do, for the change to apply.
        wLayoutParams.width=-1
        wLayoutParams.height=-1
        window.attributes =wLayoutParams
        initShareType()
        // If the file can't be decoded, decodeFile gives null and the image view shows no bitmap.
        binding. ivShareData.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("path")))
        binding.ivShareSave.setOnClickListener(object : View.OnClickListener {
            // lastClick belongs to this listener object, so the gap is kept per button. For
            // example, clicks at 1000 and then 1300 ms give a gap of 300 and the second is
            // ignored, while a click at 1450 ms gives 450 and passes.
            var lastClick: Long = 0
            override fun onClick(v: View?) {
                var gap = System.currentTimeMillis() - lastClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                //偶尔获取间隔会为负值，此时需要恢复正常操作
                if (gap < 0) gap = 400L
                if (gap < 400L) {
                    return
                }
                lastClick = System.currentTimeMillis()
                // Only a view whose tag text contains "T6" pushes an event named by that tag.
                if(v?.run { tag?.toString()?.contains("T6") } == true) {
                    v.context.pushEvent(v.tag.toString())
                }
                saveToPhone()
            }
        })
       showDevicePic(intent.getIntExtra("SHARE_EquipmentType",101010101))
        MMKV.defaultMMKV().decodeString("KEY_Link")?.also{
            val linkConfigBean=Gson().fromJson(it,LinkConfigBean::class.java)
            linkConfigBean?.also {bean->
                bean.shareTitlePicture
            }
        }

        // The incoming key and bundle are ignored. Reading sharePath builds and saves a new bitmap
        // before the "Share" result is posted.
        supportFragmentManager.setFragmentResultListener("ScreenShoot",this){requestKey, result ->
            val bundle= Bundle()
            bundle.putString("SharePath",sharePath)
            supportFragmentManager.setFragmentResult("Share",bundle)
        }
    }

    internal fun saveToPhone(){
      this@ShareActivity.pushEvent( "shareSave")
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val bitmap: Bitmap = getShareBitmap(this@ShareActivity, binding.shareNestedScrollView)

        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "test" )
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/安途")
        // The current time is divided by 1000 because DATE_ADDED holds seconds.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        val imageUri: Uri? = contentResolver.insert(uri, contentValues)
        //使用contentResolver 通过uri获取outputStream 将bitmap写入
        val outputStream = contentResolver.openOutputStream(imageUri!!)!!
        outputStream.apply {
            // outputStream 将bitmap写入
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
            close()
            showTopToast(getShowText("common_pic_saved")?:"图片已经保存")
        }
    }
    /**
     * The path is computed on every read: each access builds a new bitmap, saves it as share.png
     * and returns what saveShotPic gives back.
     */
    val sharePath:String
    get() {
        val bitmap: Bitmap = getShareBitmap(this@ShareActivity, binding.shareNestedScrollView)
      return  saveShotPic(this@ShareActivity,bitmap,"share.png")
    }
    fun showDevicePic(equipmentType: Int) {
         getDevicePicture(equipmentType)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // setCurrentActivity runs before the result is passed on, so the service handles it
        // against this activity. If no service is provided, nothing is forwarded.
        CommonRouteServiceManager.provide<ThirdShareService>(ThirdShareService::class.java)?.run {
            setCurrentActivity(this@ShareActivity)
            onActivityResult(requestCode,resultCode,data)
        }
    }

    companion object

}
