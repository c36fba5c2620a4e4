/*
 * Runs a warranty registration form: a vertical list of seven rows (SN, purchase channel, purchase
 * date, country, order number, contact and proof images) plus a horizontal strip of proof
 * thumbnails. Dialogs, the SN scanner and the camera or gallery write their values into the rows
 * of warrantyItemAdapter.data, and each change calls checkInput, which enables the submit button
 * only when every required row is filled. On submit, uploadImageList uploads each proof path
 * through merged Rx observables. When all uploads complete, addWarrantyInfo posts the form in a
 * coroutine, and on success queryList caches the warranty list and opens the list screen. The
 * proof pathList and the thumbnail adapter's data are kept in step by toUploadWithPath and
 * deletePicPath.
 */
package com.jalralor.JalralorSmart.warranty

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.router.CommonRouterManger
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopupext.popup.TimePickerPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AddWarranty
import com.jalralor.JalralorSmart.entiy.AreaBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.ChannelData
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UploadPicItemEntity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.WarrantyAddItemPosition
import com.jalralor.JalralorSmart.entiy.WarrantyAddShowItem
import com.jalralor.JalralorSmart.entiy.WarrantyList
import com.jalralor.JalralorSmart.mainPage.utils.getUploadSignAddress
import com.jalralor.JalralorSmart.utils.getAreaList
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.showFocusDialog
import com.jalralor.JalralorSmart.utils.setCenterColor
import com.jalralor.JalralorSmart.utils.preTakePhoto
import com.jalralor.JalralorSmart.utils.preChoosePicture
import com.jalralor.JalralorSmart.utils.createImagePathUri
import com.jalralor.JalralorSmart.utils.openCameraImage
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.setListSafeListenerAdd
import com.jalralor.JalralorSmart.utils.setListChildSafeListener
import com.jalralor.JalralorSmart.utils.GifSizeFilter
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.view.IconDialog
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityWarrantyAddBinding
import com.tencent.mmkv.MMKV
import com.wynsbin.vciv.SoftInputUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.utils.PathUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rows are read and written everywhere as data[WarrantyAddItemPosition.X.ordinal]. This works
 * because getAddArrays builds the list so that the row at index i carries values()[i], which
 * requires all seven titles to be present.
 */
class WarrantyAddActivity : BaseActivity<ActivityWarrantyAddBinding>(ActivityWarrantyAddBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page name is set before init, so it is in place before any dialog or route opened
        // from the form uses it.
        setPageName(getPersonalCenterPage("WarrantyRegistrationInputPage"))
        init()
    }

    private val TAG = "WarrantyAddActivity"
     /**
      * The adapter's data list is the only store of the form values; no other field holds them.
      */
     lateinit var warrantyItemAdapter: WarrantyAddAdapter

    private lateinit var warrantyPicEditAdapter: WarrantyPicEditAdapter

    /**
     * This is the request code for the SN scanner route started in onChildItemClick, and
     * onActivityResult matches on it.
     */
    private var REQUEST_SN_CODE = 10023413;

        /**
         * check the result code
         */
        private var launcherCamera = registerForActivityResult(ActivityResultContracts.StartActivityForResult() ) {
            // cameraUri was set in preTakePhoto just before the camera was launched. The captured
            // file is only appended to the proof list here; it is not uploaded until the submit
            // button is pressed.
            if (it.resultCode == RESULT_OK) {
                val path = PathUtils.getPath(this, cameraUri)
                val list = arrayListOf<String>()
                list.add(path)
                toUploadWithPath(list)
                Log.i(TAG, "ok: $path")
            }


        }

    private val pickMultipleVisualMedia =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            info(TAG, ": ${uris.size}")
        }

    fun init() {
        // langCode must be set before any region list or region code is built, because both choose
        // between Chinese and English names based on it.
        langCode = getLangCode(this)?.lowercase()
        getShowText("warranty_add_title", binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
        binding.ivCancel.setSafeListener {
            finish()
        }
        // The adapter calls toCheckInput from inside its rows. Routing that call to checkInput
        // keeps the button state in line with values typed directly into rows.
        warrantyItemAdapter = object : WarrantyAddAdapter() {
            override fun toCheckInput() {
                checkInput()
            }
        }
        // The rows are built once per activity instance; their order fixes how the ordinal-based
        // lookups resolve.
        warrantyItemAdapter.setList(getAddArrays());
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewWarrantyAdd.apply {
            adapter = warrantyItemAdapter
            layoutManager = manager
        }
        binding.recyclerViewWarrantyAdd.addItemDecoration(WarrantyAddItemDecoration(this))
        warrantyItemAdapter.setListSafeListenerAdd { adapter, view, position ->
            onItemClick(position, view)

        }

        warrantyItemAdapter.setListChildSafeListener { adapter, view, position ->
            onChildItemClick(position, view)
        }
        // Child click callbacks fire only for views registered here, so any new tappable view
        // inside a row needs its id added.
        warrantyItemAdapter.addChildClickViewIds(R.id.ivAddCircle)
        warrantyItemAdapter.addChildClickViewIds(R.id.ivAddScan)
        warrantyItemAdapter.addChildClickViewIds(R.id.ivWarrantyPicAdd)


        // If the proof row has no pathList, an empty list is passed. Merging zero uploads
        // completes at once and submits with no images, but checkInput keeps the button disabled
        // while the required proof row is empty.
        binding.btAddWarranty.setSafeListener {
            uploadImageList(
                warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_PROOF.ordinal].pathList ?: arrayListOf()
            )

        }
        getShowText("warranty_register", binding.btAddWarranty.context)?.let {
            binding.btAddWarranty.text = it
        }
        initImageRecycleView()

    }

    /**
     * getAddArrays relies on the order of these seven entries. The sixth key depends on
     * isEmailAccount, so the contact row is titled as email or phone.
     */
    fun getAddTitle(): ArrayList<String>? =
         getArrayLanguage(this,
            arrayOf("SN", "购买渠道", "购买日期", "国家", "订单编号", "邮箱地址", "购买凭证"),
            arrayOf(
                "warranty_detail_sn_code",
                "warranty_detail_purchase_channel",
                "warranty_detail_date",
                "warranty_detail_country",
                "warranty_detail_order_number",
                if (isEmailAccount()) "warranty_detail_email_address" else "setting_phone",
                "warranty_detail_proof"
            )
        )

    /**
     * Returns an empty list if getArrayLanguage returns null.
     */
    fun getAddArrays(): ArrayList<WarrantyAddShowItem> {
        val list = arrayListOf<WarrantyAddShowItem>()
        val itemPosition = WarrantyAddItemPosition.values()
        val titleArrayList = getAddTitle()
        titleArrayList?.forEach {
            val index = titleArrayList.indexOf(it)
            // Email accounts make index 2 (date) optional, and other accounts make index 3
            // (country) optional; every other row is required.
            val necessary =
                index !in if (isEmailAccount()) arrayOf(2) else arrayOf(3)
            // For example, order number sits at index 4 and gets type 2, channel at index 1 gets
            // type 1, and proof at index 6 falls into the else branch with type 3.
            val itemType = when (index) {
                0 -> 0
                in 1..3 -> 1
                in 4..5 -> 2
                else -> 3
            }
            val warrantyAddShowItem = WarrantyAddShowItem(itemType, itemPosition[index])
            warrantyAddShowItem.title = it
            warrantyAddShowItem.isNecessary = necessary
            list.add(warrantyAddShowItem)
        }

        return list
    }

    /**
     * The thumbnail strip starts with a single type-0 entry, which is the add tile; type-1
     * entries, holding a path, are added later by toUploadWithPath.
     */
    fun initImageRecycleView() {
        warrantyPicEditAdapter = WarrantyPicEditAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.HORIZONTAL
        binding.recyclerViewAddImage.apply {
            layoutManager = manager
            adapter = warrantyPicEditAdapter
        }
        val arrayList = arrayListOf<UploadPicItemEntity>()
        arrayList.add(UploadPicItemEntity(0))
        warrantyPicEditAdapter.setList(arrayList)
        warrantyPicEditAdapter.addChildClickViewIds(R.id.ivWarrantyPicAdd)
        warrantyPicEditAdapter.addChildClickViewIds(R.id.ivDelete)
        // Tapping the add tile opens the camera/gallery choice, and tapping delete removes the
        // photo at that strip position.
        warrantyPicEditAdapter.setListChildSafeListener { adapter, view, position ->
            val id = view.id
            if (id == R.id.ivWarrantyPicAdd) {
                showPicDialog()
            } else if (id == R.id.ivDelete) {
                deletePicPath(position)
            }
        }

    }

    /**
     * These child clicks come from the form rows. The scan route returns its result via
     * onActivityResult under REQUEST_SN_CODE.
     */
    fun onChildItemClick(position: Int, view: View) {
        val id = view.id
        if (id == R.id.ivAddCircle) {
            showBindDeviceDialog()
        } else if (id == R.id.ivAddScan) {
            CommonRouterManger.getInstance().navigationActivity(
                "/module_equipment/DefinedActivity",
                this,
                REQUEST_SN_CODE,
                "SCAN_SN" to true,
                "KEY_FirstPageName" to getPageViewName( "PersonalCenterPage", "WarrantyRegistrationInputPage", "SnScanningPage")
            )
        } else if (id == R.id.ivWarrantyPicAdd) {
            showPicDialog()
        }else if (id == R.id.ivDelete){
            deletePicPath(position)
        }
    }

    /**
     * The position is valid for both lists because the strip is rebuilt from pathList in the same
     * order, with the add tile only at the end.
     */
    fun deletePicPath(position: Int) {
        val showItem =
            warrantyItemAdapter.data
                .get(WarrantyAddItemPosition.WarrantyAdd_PROOF.ordinal) as WarrantyAddShowItem
        showItem.pathList?.apply {
            this.removeAt(position);
        }
        warrantyItemAdapter.notifyDataSetChanged()

        // For example, with four photos the strip has no add tile; after deleting one, three
        // type-1 entries remain, so a new add tile is appended.
        warrantyPicEditAdapter.data.removeAt(position)
        // an "add" item is appended again when none is left
        var isAdd = true;
        warrantyPicEditAdapter.data.forEach {
            if (it.itemType == 0)
                isAdd = false;
        }
        if (isAdd){
            val uploadPicItemEntity = UploadPicItemEntity(0)
            warrantyPicEditAdapter.data.add(uploadPicItemEntity)
        }
        warrantyPicEditAdapter.notifyDataSetChanged()
        // Deleting the last photo empties the required proof row, so the button state must be
        // recomputed.
        checkInput()
    }

    fun showBindDeviceDialog() {
        val sendTemDialog = WarrantyDeviceDialog(this)
        sendTemDialog.onclickListener = object : WarrantyDeviceDialog.onClickListener {
            override fun onDeviceSelected(bean: BindDeviceResultBean) {
                // A device whose sn is null leaves the SN row unchanged.
                bean?.apply {
                    this.sn?.let {
                        warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_SN.ordinal].content = it
                        warrantyItemAdapter.notifyDataSetChanged()
                        checkInput()
                    }
                }
            }
        }
        showDragDialog(sendTemDialog)
    }

    fun onItemClick(position: Int, view: View) {
        // Only the country, date and channel rows open pickers. The row's adapter position equals
        // its ordinal, so it doubles as the index that the pickers write to.
        when (warrantyItemAdapter.data[position].warrantyAddItemPosition) {
            WarrantyAddItemPosition.WarrantyAdd_REGION -> {
                showRegionDialog(position)
            }

            WarrantyAddItemPosition.WarrantyAdd_DATE -> {
                showDateDialog(position)
            }

            WarrantyAddItemPosition.WarrantyAdd_CHANNEL -> {
                showChannelDialog(position)
            }


            else -> {}
        }
        warrantyItemAdapter.notifyDataSetChanged()

    }


    /**
     * Uses the localized text for labelKey if there is one, otherwise the raw label, otherwise an
     * empty string.
     */
    fun getChannelShowText( channelData: ChannelData):String{
        val languageKey = getLanguageKey( channelData.labelKey)
        info(TAG, "getChannelShowText: "+languageKey)
        return getShowText(languageKey)?: channelData.label?:""
    }

    /**
     * The row stores the display text; addWarrantyInfo later maps it back to the channel type.
     */
    fun showChannelDialog(position: Int) {
        var list = arrayListOf<String>()
        getChannelArray()?.forEachIndexed { index, channelData ->
            var channel = getChannelShowText(channelData)
            list.add(channel)
        }
        var title = getShowText("warranty_detail_purchase_channel")?:"购买渠道"
        showSelectedDialog(title, list, position)
    }

    /**
     * Used by both the channel picker and the country picker. The chosen string is written to the
     * row at warrantyAddItemPosition.
     */
    private fun showSelectedDialog(
        title: String, list: ArrayList<String>,
        warrantyAddItemPosition: Int,
    ) {
        SoftInputUtils.hideSoftInput(this)
            // The selection stays at -1 when the row is empty; indexOf also yields -1 when the
            // stored text is not in the current list.
            var selectedPosition = -1
            var content = warrantyItemAdapter.data[warrantyAddItemPosition].content
            if (!TextUtils.isEmpty(content)) {
                selectedPosition = list.indexOf(content)
                info(TAG, "showSelectedDialog: " + selectedPosition)

            }
            val dialog = WarrantySelectDialog(this@WarrantyAddActivity)
            dialog.dataList = list
            dialog.title = title
            dialog.selectedPosition = selectedPosition
            dialog.warrantySelectListener = object : WarrantySelectDialog.WarrantySelectListener {
                override fun onWarrantySelected(content: String) {
                    warrantyItemAdapter.data[warrantyAddItemPosition].content = content;
                    warrantyItemAdapter.notifyDataSetChanged()
                    checkInput()
                }
            }
            showFocusDialog(dialog)
        }

    private fun showDateDialog(position: Int) {
        SoftInputUtils.hideSoftInput(this)
        val startDate = Calendar.getInstance() //开始日期
        // The earliest selectable day is a fixed calendar day, and the latest is today (endDate).
        startDate[2024, 4] = 8
        val endDate = Calendar.getInstance() //终止日期
        val curYear = endDate[Calendar.YEAR]
        val curMonth = endDate[Calendar.MONTH]
        val curDay = endDate[Calendar.DAY_OF_MONTH]
        val selectDate = Calendar.getInstance() //选中的日期

        // The same yyyy-MM-dd pattern parses the stored value and formats the new one, so the row
        // content round-trips and a previously chosen date is preselected.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var content = warrantyItemAdapter.data[position].content
        if (!TextUtils.isEmpty(content)) {
            selectDate.time = sdf.parse(content)
        }


        val pd = TimePickerPopup(this)
            .isCenterLabel(true)
            .setLineSpace(3f)
            .isCyclic(false)
            .setDefaultDate(selectDate)
            .setDateRange(startDate, endDate)

            .setTimePickerListener { date, v ->
                warrantyItemAdapter.data[position].content = sdf.format(date);
                warrantyItemAdapter.notifyDataSetChanged()
                checkInput()

            }
            .setFillCenterDividerType()
        pd.cancelString = getCancelText(this)
        pd.confirmString = getConfirmText(this)
        pd.setTitle(getShowText("warranty_detail_date")?:"日期")
        setCenterColor(pd)
        pd.dividerColor = 0
        showFocusDialog(pd)
    }

    /**
     * When there is more than one country, the countryList from getAreaList is sorted in place, by
     * pinyin for "cn" language codes and by English name otherwise. Kotlin's compareValues orders
     * null keys first.
     */
    fun getRegionList():ArrayList<String> {
        val list = arrayListOf<String>()
        val areaList = getAreaList(this)
        areaList?.countryList?.apply {
            if (this.size > 1) {
                this.sortWith(object : Comparator<AreaBean> {
                    override fun compare(o1: AreaBean?, o2: AreaBean?): Int {
                        return compareValues(
                            (if (langCode?.lowercase()?.contains("cn") == true) o1?.chinesePinyin else o1?.englishName),
                            (if (langCode?.lowercase()?.contains("cn") == true) o2?.chinesePinyin else o2?.englishName)
                        )
                    }
                })
            }
        }
        areaList?.countryList?.forEach {
            // The displayed name uses the same language rule as getRegionCode; the two must match
            // for the code lookup to find the country. A null name becomes "".
            list.add((if (langCode?.lowercase()?.contains("cn") == true) it.chineseName else it.englishName) ?: "")
        }
     return list
    }

    var langCode: String? = null
        private set

    private fun showRegionDialog(position: Int) {
        var list = getRegionList()
        val regionTitle = getShowText("region_select_title")
        showSelectedDialog(regionTitle?:"选择国家", list, position)
    }

    /**
     * Holds the output location between launching the camera and its result callback.
     */
    private var cameraUri: Uri? = null

    fun showPicDialog() {
        SoftInputUtils.hideSoftInput(this)
        val sendPicDialog = IconDialog(this)
        sendPicDialog.onclickListener = object : IconDialog.onClickListener {
            override fun onItemSelected(select: Int) {
                // Choice 0 takes a photo, and any other choice opens the gallery.
                if (select == 0) {
                    preTakePhoto()
                } else {
                    preChoosePicture()
                }
            }
        }
        showDragDialog(sendPicDialog)
    }

    fun preTakePhoto() {
        preTakePhoto(this) { allGranted, grantedList, deniedList ->
            if (allGranted){
                // Camera permission is checked again after the permission callback, and the camera
                // is opened only if the activity is still alive and the permission is actually
                // held.
                val hasCameraPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
                info(
                    TAG,
                    "preTakePhoto permission result: allGranted=$allGranted " +
                        "hasCameraPermission=$hasCameraPermission isFinishing=$isFinishing isDestroyed=$isDestroyed"
                )
                if (isFinishing || isDestroyed) {
                    info(TAG, "preTakePhoto ignored: activity finishing or destroyed")
                } else if (hasCameraPermission) {
                    cameraUri = createImagePathUri(this, "RecordUpload")
                    // A SecurityException raised while opening the camera is logged and swallowed,
                    // so no photo is added.
                    try {
                        cameraUri?.let { openCameraImage(launcherCamera, it) }
                    } catch (exception: SecurityException) {
                        info(TAG, "preTakePhoto openCameraImage SecurityException: ${exception.message}")
                    }
                }
            }

        }
    }

    private fun preChoosePicture() {
        preChoosePicture(this) { allGranted, grantedList, deniedList ->
            if (allGranted){
                // The strip size includes the add tile. For example, two photos plus the tile give
                // size 3, so 4 - (3 - 1) = 2 more images may be picked. The tile only exists below
                // four photos, so at least one can be picked.
                toChoosePicture(this,4-(warrantyPicEditAdapter.data.size-1),0,REQUEST_CODE_Image)
            }
        }
    }

    private val REQUEST_CODE_Image = 23
    /**
     * The selection limit is maxNum minus requestNum. Results come back to onActivityResult under
     * the given code.
     */
    fun toChoosePicture(activity: AppCompatActivity, maxNum: Int, requestNum: Int,
                                code: Int) {
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false) // 选择 mime 的类型
            .countable(true)
            .maxSelectable(maxNum-requestNum) // 图片选择的最多数量
            .addFilter(GifSizeFilter(10, 10, 50 * 1024 * 1024))
            .thumbnailScale(0.85f) // 缩放比例
            .imageEngine(GlideEngine()) // 引擎
            .setOnSelectedListener { uriList, pathList -> }
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked -> }
            .forResult(code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_Image) {
                val list: List<String> = Matisse.obtainPathResult(data)
                // Gallery paths are appended to the proof row just like a camera shot.
                toUploadWithPath(list as ArrayList<String>)
            }else if (requestCode == REQUEST_SN_CODE){
                var result = data?.getStringExtra("scanResult");
                info(TAG, "onActivityResult: "+data)
                result?.apply {
                    // The scanned SN is stored even when checkSn rejects its format; the toast
                    // only warns the user.
                    warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_SN.ordinal].content = result
                    checkSn(result)
                    warrantyItemAdapter.notifyDataSetChanged()
                    checkInput()
                }
            }
        }
    }

    /**
     * Returns silently when no link config is cached. Matching uses matches(), so the whole SN
     * must fit snCheckRegular.
     */
    fun checkSn(sn: String) {
        val linkConfigBean = DbHelper.getInstance().linkConfigBean ?: return
        val snCheckRegular = linkConfigBean.snCheckRegular

        if (!TextUtils.isEmpty(sn) && !Pattern.compile(snCheckRegular).matcher(sn).matches()) {
            showCenterToast(getShowText("warranty_sn_empty")?:"当前设备未查询到SN，请手动输入")
        }
    }

    /**
     * Despite the name, this only appends local paths and rebuilds the strip; uploading happens on
     * submit. For example, two paths give two type-1 entries followed by an add tile.
     */
    fun toUploadWithPath(imageList: ArrayList<String>) {
        val pathList =
            if (warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_PROOF.ordinal].pathList.isNullOrEmpty())
                arrayListOf<String>() else
            warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_PROOF.ordinal].pathList!!
        pathList.addAll(imageList)
        warrantyItemAdapter.data.get(WarrantyAddItemPosition.WarrantyAdd_PROOF.ordinal).pathList = pathList
        val arrayList = arrayListOf<UploadPicItemEntity>()
        pathList.forEach {
            val uploadPicItemEntity = UploadPicItemEntity(1)
            uploadPicItemEntity.path = it
            arrayList.add(uploadPicItemEntity)
        }
        // At four or more photos no add tile is appended, which also blocks further camera shots.
        if (pathList.size<4)
            arrayList.add(
                UploadPicItemEntity(0)
            )
        warrantyItemAdapter.notifyDataSetChanged()
        warrantyPicEditAdapter.setList(arrayList)
        warrantyPicEditAdapter.notifyDataSetChanged()
        checkInput()
    }

    /**
     * Returns null for an empty name. An unmatched name keeps the default "86", a matching country
     * with a null areaCode yields "", and if several countries share the name the last one wins.
     */
    fun getRegionCode(regionName: String): String? {
        if (TextUtils.isEmpty(regionName))return null
        var code = "86" //默认中国
        getAreaList(this)?.countryList?.forEach { areaBean ->
            val name =
                if (langCode?.lowercase()?.contains("cn") == true) areaBean.chineseName else areaBean.englishName
            if (regionName == name) {
                code = areaBean.areaCode?:""
            }
        }
        return code
    }

    fun addWarrantyInfo(imageList: ArrayList<String>) {

        //序列号
        val sn =
            warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_SN.ordinal].content
        var channel: String? =
            warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_CHANNEL.ordinal].content
        // The display text is replaced by channelData.type when it equals the localized text of a
        // channel; otherwise the display text is sent unchanged.
        getChannelArray()?.forEachIndexed { index, channelData ->
            if (getShowText(getLanguageKey(channelData.labelKey)) == channel){
                channel = channelData.type
            }
        }
        val region = warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_REGION.ordinal].content
        val countryNumberAbb = getRegionCode(region?:"")
        val orderNumber =
            warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_ORDERNUMBER.ordinal].content
        val emailAddr =
            warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_CONTACT.ordinal].content
        val purchaseDate = warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_DATE.ordinal].content
        // Both the token and the userId for the request come from the stored login result, which
        // may be null.
        val bean :UserTokenBean?= MMKV.defaultMMKV()?.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        lifecycleScope.launch(Dispatchers.Main) {
            showProgressDialog("")
            val repository = BaseRepository()
            val addWarrantyResult = repository.executeHttp {
                RetrofitUtils.getApi().addWarranty(
                    AddWarranty(emailAddr ?: "", countryNumberAbb ?: "", orderNumber ?: "", channel ?: "",
                        imageList, sn, bean?.token, bean?.userId).apply { this.purchaseDate = purchaseDate }
                )
            }
            // A null result from executeHttp only closes the progress dialog, without showing a
            // message.
            if (addWarrantyResult==null){
                disMissProgressDialog()
            }else{
                if (addWarrantyResult.isSuccess()){
                    // On success the progress dialog stays open until queryList finishes.
                    // queryList is reached only when the login bean is non-null.
                    queryList(bean?: return@launch)
                }else{
                    disMissProgressDialog()
                    addWarrantyResult.msg?.let { showCenterToast(it) }
                }
            }

        }
    }

    /**
     * Success is announced before the list is fetched. The list screen is opened and this activity
     * finished whether or not the query succeeds; only a successful result is written to the
     * warranty DAO.
     */
    fun queryList(bean: UserTokenBean) {
        runOnUiThread {
            getShowText("warranty_register_success")?.let { showCenterToast(it) }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            val repository = BaseRepository()
            val result = repository.executeHttp {
                RetrofitUtils.getApi().queryWarrantyList(bean)
            }
            disMissProgressDialog()
            if (result?.isSuccess() == true) {
                val warrantyList = result.content
                warrantyList?.warrantyList?.let {
                    DbHelper.getInstance().getWarrantyDao()?.insertAll(it)
                }
            }
            val intent = Intent(this@WarrantyAddActivity, WarrantyListActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing list screen and removes the
            // activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }

    }

    /**
     * Optional rows never block the button. For the proof row only pathList counts, and for other
     * rows only non-empty content counts.
     */
    fun checkInput() {
        var enable = true;
        warrantyItemAdapter.data.forEach {
            if (it.isNecessary == true) {
                if (it.warrantyAddItemPosition == WarrantyAddItemPosition.WarrantyAdd_PROOF){
                    info(TAG, "checkInput: "+it.pathList)
                    if (it.pathList.isNullOrEmpty()) {
                        enable = false
                    }
                }else if (TextUtils.isEmpty(it.content)) {
                    enable = false
                }
                info(TAG, "checkInput: "+it.title+" "+it.content)
            }
        }
        binding.btAddWarranty.isEnabled = enable
    }

    fun uploadImageList(imageList:ArrayList<String>){
            showProgressDialog("")
            var uploadImageList = arrayListOf<Observable<String>>()
            imageList.forEach {
                val index = imageList.indexOf(it)
                // Each upload key contains this timestamp. The 2 ms sleep gives each image a
                // different millisecond value, so keys built for the same user do not collide.
                val currentTimeMillis : Long= System.currentTimeMillis()
                uploadImageList.add(getImageObservable(index, currentTimeMillis, it))
                Thread.sleep(2);
            }
            var resultPathList = arrayListOf<String>();
            // The merged stream delivers keys in completion order, not in the order of imageList.
            Observable.merge(uploadImageList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    info(TAG, "upload: $it")
                    // A failed HTTP upload emits "0", which is collected here like a real key and
                    // submitted with the form.
                    resultPathList.add(it)

                }, Consumer {
                    // Any single emitter error ends the whole merge; the remaining keys are
                    // dropped and the form is not submitted.
                    info(TAG, "upload: error")
                    disMissProgressDialog()
                }, Action {
                    // This runs only when every merged upload has completed; after an error the
                    // progress dialog is closed and nothing is submitted.
                    addWarrantyInfo(resultPathList)
                }

                )

        }

    /**
     * Wraps the callback-based upload so that each image becomes one observable emitting one key,
     * or an error.
     */
    fun getImageObservable(position: Int, currentTimeMillis: Long, path: String): Observable<String> {
       return Observable.create(ObservableOnSubscribe<String> { e ->
            startUploadFileWith(currentTimeMillis, path,"warranty/", ".jpg", e, position)
        }).subscribeOn(Schedulers.io())
    }

    fun startUploadFileWith(currentTimeMillis: Long, sourcePath: String, targetKey: String, fileTypeName: String, observableEmitter: ObservableEmitter<String>, position: Int) {
        info(TAG, "startUploadFileWith: " + sourcePath)
        val userTokenBean :UserTokenBean?= MMKV.defaultMMKV()?.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // For example, userId u1 and timestamp 123 produce the key warranty/u1_123.jpg.
        var fileToUplaodURL = targetKey + userTokenBean?.userId + "_" + currentTimeMillis + fileTypeName
        getUploadSignAddress(sourcePath,fileToUplaodURL,this) { result, contentResult, httpCode ->

            if (observableEmitter.isDisposed()) return@getUploadSignAddress
            // A false result turns into an onError, which cancels the merged submit in
            // uploadImageList.
            if (!result) {
                observableEmitter.onError(Exception("upload not completed: $sourcePath"))
                return@getUploadSignAddress
            }
            // Only HTTP 200 yields the real key; any other code emits "0", and the stream still
            // completes normally.
            if (httpCode == 200) {
                observableEmitter.onNext(fileToUplaodURL)

            } else {
                observableEmitter.onNext("0")
            }

            observableEmitter.onComplete()
        }
    }

    /**
     * Returns null when no link config or purchase channel is cached; email accounts get the
     * overseas list and others the domestic list.
     */
    fun getChannelArray():List<ChannelData>? {
        val linkConfigBean = DbHelper.getInstance().getLinkConfigBean()
        val purchaseChannel = linkConfigBean?.purchaseChannel ?: return null
        return if (isEmailAccount()) purchaseChannel.overseas else purchaseChannel.domestic
    }
}
