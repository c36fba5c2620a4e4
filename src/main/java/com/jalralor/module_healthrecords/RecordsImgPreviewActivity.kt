/*
 * Shows the images of one health record in a swipeable pager and saves the current image or all of
 * them to the device's shared image collection. init reads the record JSON and start index from
 * the launching intent, fills picList and wires the pager and buttons. The save dialog routes to
 * the single or bulk path; both run on the IO dispatcher, call saveToPhone with a null observer so
 * failures come back as exceptions, and post toasts back on the main thread.
 */
package com.jalralor.module_healthrecords

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.mainPage.utils.getRecordRootPath
import com.jalralor.JalralorSmart.utils.getHealthFileControlTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.module_healthrecords.databinding.ActivityRecordsImgPreviewBinding
import io.reactivex.ObservableEmitter
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordsImgPreviewActivity :
    BaseActivity<ActivityRecordsImgPreviewBinding>(ActivityRecordsImgPreviewBinding::inflate) {
    companion object

    val TAG = "RecordsImgPreviewActivi"
    /**
     * File paths taken from the parsed record; they feed both the pager adapter and the save
     * paths, and stay null if the intent data is missing or fails to parse.
     */
    var picList: ArrayList<String>? = null
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Expects extra "KEY_PREVIEWDATA" to be an array holding the record JSON at index 0 and the
     * start page at index 1; anything else leaves the pager empty.
     */
    fun init() {
        val tvMusicTitle = binding.tvMusicTitle
        getShowText("records_pic_review", tvMusicTitle.context)?.let { tvMusicTitle.text = it }

        var intPosi: Int? = null
        var recordsSer: HealthRecords? = null
        var str: String? = null
        intent.extras?.run {
            val data = get("KEY_PREVIEWDATA")
            if (data is Array<*>) {
                str = data.getOrNull(0) as? String
                intPosi = data.getOrNull(1) as? Int
            }
        }

        val json = str
        val position = intPosi
        if (json != null && position != null) {
            // A parse failure is swallowed, and the return below then ends init before the cancel
            // and save buttons get listeners.
            try {
                recordsSer = Gson().fromJson(json, HealthRecords::class.java)
            } catch (e: java.lang.Exception) {
            }
            val records = recordsSer ?: return
            picList = records.filePath
            val adapter =
                RecordsPreviewFragmentAdapter(supportFragmentManager)
            adapter.setFilePath(picList)
            binding.viewPagerRecordPreview.adapter = adapter
            binding.viewPagerRecordPreview.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    pushEvent(this@RecordsImgPreviewActivity,getHealthFileControlTag("SlideViewlargeImage"))

                    // The pager index is zero-based, so page 0 of three images shows "1/3".
                    binding.tvPicPosition.text = "${position + 1}/${picList?.size}"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            // Sets the counter for the start page directly instead of relying on onPageSelected.
            binding.tvPicPosition.text = "${position + 1}/${picList?.size}"


            // false jumps straight to the requested page without a scroll animation.
            binding.viewPagerRecordPreview.setCurrentItem(position, false)
        }
        binding.ivCancel.setSafeListener { finish() }
        binding.ivPreSave.setSafeListener {
            showSaveDialog()
        }
    }


    fun showSaveDialog() {
        val dialog = PreSaveDialog(this)
        pushEvent(this, getHealthFileControlTag("SavaImageClick"))
        dialog.onsaveClickListener = object : PreSaveDialog.onSaveClickListener {
            override fun saveOne() {
                info(TAG, "saveOne: start")
                pushEvent(this@RecordsImgPreviewActivity,getHealthFileControlTag("SavaCurrentImageClick"))
                getRecordRootPath(this@RecordsImgPreviewActivity)
                    ?.let { rootPath ->
                        val indexSelected = binding.viewPagerRecordPreview.currentItem
                        picList?.run {
                            this.getOrNull(indexSelected)?.let {
                                val picName = File(it).name
                                val saveFile = File(rootPath, picName)
                                info(TAG, "saveOne: $saveFile")
                                lifecycleScope.launch(Dispatchers.IO) {
                                    try {
                                        // The current time in milliseconds becomes the
                                        // display-name suffix, so repeated saves of one image get
                                        // distinct names.
                                        saveToPhone(saveFile.absolutePath,System.currentTimeMillis().toString(),null)
                                    } catch (e: Exception) {
                                        runOnUiThread { showCenterToast("图片保存失败") }
                                        return@launch
                                    }
                                    info(TAG, "saveOne:finish ")
                                    runOnUiThread {
                                        showCenterToast(getShowText("common_pic_saved") ?: "图片已经保存")
                                    }

                                }


                            }
                        }
                    }

            }

            override fun saveAll() {
                saveAllPic()
            }

        }
        showDragDialog(dialog)
    }

    /**
     * Copies the file at path into the shared image collection as a JPEG named "HealthRecords"
     * plus fileName. All exceptions are caught here and go to observer. With a null observer,
     * they are rethrown to the caller.
     */
    fun saveToPhone(path: String,fileName:String,observer: ObservableEmitter<String>?) {
        try {
            val saveFile = File(path)

            val collection: Uri =
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val contentValues = ContentValues().apply {
                // For example, a fileName of "1700_2" gives the display name
                // "HealthRecords1700_2".
                val displayName = "HealthRecords$fileName"
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // Places the image in a fixed folder under DCIM in shared storage.
                put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/西昊")
                // DATE_ADDED is stored in seconds, hence the division of the millisecond clock.
                put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            }

            // 将图片添加到 MediaStore 中
            val uri = contentResolver.insert(collection, contentValues)
            // With a null uri from insert, no stream is opened and the copy below is skipped
            // without an exception.
            val outputStream = uri?.let { contentResolver.openOutputStream(it) }

            uri?.let {
                outputStream?.let { os ->
                    os.use { output ->
                        FileInputStream(saveFile).use { input ->
                            input.copyTo(output)
                        }
                    }
                }
            }

            // The observer gets one empty item and completion only after the copy block has run.
            observer?.onNext("")
            observer?.onComplete()
            info(TAG, "saveToPhone: $path")
        }catch (e:Exception){
            if (observer == null) throw e
            observer.onError(e)
        }
    }
    /**
     * Shows a progress dialog first; every exit path below dismisses it on the main thread.
     */
    fun saveAllPic() {
        info(TAG, "saveAll: start")
        showProgressDialog("")
        pushEvent(this, getHealthFileControlTag("SavaAllImageClick"))
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                getRecordRootPath(this@RecordsImgPreviewActivity)
                    ?.let {
                        picList?.forEachIndexed { index, s ->
                            val nowTime = System.currentTimeMillis()
                            // Takes the second "/"-separated segment as the file name, so
                            // "a/b.jpg" gives "b.jpg"; an entry without "/" throws and ends the
                            // whole batch in the catch below.
                            val picName = s.split("/")[1]
                            val saveFile = File(it, picName)
                            // The loop index is appended to the timestamp so that entries saved
                            // within the same millisecond still get different names; files saved
                            // before a failure stay saved.
                            saveToPhone(saveFile.absolutePath,"${nowTime}_$index",null)

                        }

                        launch(Dispatchers.Main) {
                            disMissProgressDialog()
                            info(TAG, "saveAllPic: finish")
                            showCenterToast(getShowText("common_pic_saved") ?: "图片已经保存")
                        }
                    } ?: launch(Dispatchers.Main) {
                        disMissProgressDialog()
                        showCenterToast("图片保存失败")
                    }

            } catch (e: Exception) {
                launch(Dispatchers.Main) {

                    disMissProgressDialog()
                    showCenterToast("图片保存失败")
                    info(TAG, "saveAll error: ${e.message}")
                }
            }
        }

    }

}
