/*
 * Edits a member's profile in a RecyclerView and manages the avatar image. onViewCreated reads the
 * User passed under "param1" and wires the adapter. For the main user only, it also observes the
 * local user list, the global "ERROR" bus and the view model's update result. loadUserInfo turns a
 * User into the adapter's rows and downloads a missing avatar from OSS. Changing the avatar goes
 * pickLauncher → startCrop → onActivityResult, which re-encodes the cropped image and uploads it.
 * avatarFileName is shared along this path: loadUserInfo derives it, createTempFileUri replaces it
 * with a .jpg name, and the upload uses it in the object key.
 */
package com.jalralor.JalralorSmart.member

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.jalralor.JalralorSmart.R
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserInfoMultiItemEntity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.tencent.mmkv.MMKV
import com.yalantis.ucrop.UCrop
import files.FileUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import callbacks.DownloadCallback
import callbacks.DownloadProgressListener
import callbacks.ErrorObserver
import callbacks.ItemClickListener
import callbacks.UploadCallback
import callbacks.UploadProgressHandler
import callbacks.ViewModelObserver
import helpers.FileWriter
import helpers.GlobalEvents
import kotlin.jvm.internal.Ref
import observers.DataChangeObserver

class UserInfoEditFragment() : BaseFragment() {

  /**
   * Scoped to this fragment; saveUserInfo sends updates through it, and its updateResult is
   * observed only for the main user.
   */
  private val viewModel by viewModels<EditUserInfoViewModel>()
  private lateinit var memberInfoAdapter: UserInfoEditAdapter
  private var user: User? = null
  /**
   * Last segment of user.avatar, e.g. "avatar/a1.png" gives "a1.png"; after a pick it holds the
   * .jpg temp name used in the upload key.
   */
  private var avatarFileName: String? = null
  private  var isMainUser: Boolean = false
  private var birthday: Date? = null
  /**
   * Height in cm and weight in kg as parsed by loadUserInfo; both keep their previous value when
   * the User field is null.
   */
  private var stature: Int = 0
  private var weight: Float = 0f
  private var avatarUri: Uri? = null
  private val TAG = "UserInfoEditFragment"
  private var cropOutputUri: Uri? = null
  /**
   * Forwards the result with a fixed request code and RESULT_OK, so onActivityResult acts on it
   * only when that code equals UCrop.REQUEST_CROP.
   */
  private var cropLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result: ActivityResult? ->  onActivityResult(69, Activity.RESULT_OK,result!!.data) }
  private var pickLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result  ->
      if (result.resultCode == Activity.RESULT_OK) {
        // A result without a data Uri is ignored.
        val selectedUri = result.data?.data ?: return@registerForActivityResult
        // Keeps the stem of the current avatar name and forces .jpg, e.g. "a1.png" becomes
        // "a1.jpg"; with no name yet the template yields "null.jpg".
        val tempFileUri  = createTempFileUri("${avatarFileName?.substringBeforeLast(".")}.jpg")
        cropOutputUri=tempFileUri
        startCrop(selectedUri,cropOutputUri)
      }
    }
  /**
   * Set before a download starts, so repeated loadUserInfo calls don't start a second fetch of the
   * same avatar.
   */
  private var isAvatarDownloading = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    Log.i(TAG, "onActivityResult: ")
    // UCrop.start(context, this) delivers its result here under UCrop.REQUEST_CROP; other codes
    // and cancelled crops fall through.
    if (requestCode == UCrop.REQUEST_CROP  && resultCode == Activity.RESULT_OK) {
      val loginResult= MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
      val context = requireContext()
      // Throws if no login bean is stored in MMKV, since the OSS client needs userId and token.
      val userId: Int = loginResult?.userId!!
      val token = loginResult?.token!!
      val resultUri = UCrop.getOutput(data!!)!!
      // Holds the avatar file name, which becomes the object key suffix and is handed to
      // UploadCallback.
      val nickName = avatarFileName!!
      val inputStream = requireContext().contentResolver.openInputStream(resultUri)
      val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
      // A stream that can't be decoded yields null, and nothing is uploaded.
      if (bitmap != null) {
        upLoading("")
        val objectKey = "avatar/$nickName"
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Re-encodes at JPEG quality 80, matching the .jpg name set by createTempFileUri.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        val put = PutObjectRequest("vendor-app", objectKey, byteArray)
        // Asks the SDK to check the transfer with a CRC64 checksum.
        put.crc64 = OSSRequest.CRC64Config.YES
        val oss = createOssClient(context, userId, token)
        put.progressCallback = UploadProgressHandler(this)
        // Runs asynchronously; progress and completion come back through handlers built with this
        // fragment, and UploadCallback also gets the bitmap.
        oss.asyncPutObject(put, UploadCallback(this, nickName, bitmap))

      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_user_info_edit, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Held as shared references so the observers below see the same values
    val loginResult = Ref.ObjectRef<UserTokenBean?>()
    loginResult.element = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
    memberInfoAdapter= UserInfoEditAdapter()
    // The cast throws if the argument is missing or not a User.
    user = this.arguments?.get("param1") as User
    isMainUser= user!!.isMain!!
    val layoutManager = LinearLayoutManager(requireContext())
    val items = arrayListOf<UserInfoMultiItemEntity>()
    // Observers are registered only here, so for a non-main member no list changes or update
    // results reach this fragment.
    if (isMainUser){
      items.add(UserInfoMultiItemEntity(resources.getString(R.string.userIcon), "", 0, 0))
      val liveData = Ref.ObjectRef<LiveData<List<User>>?>()
      liveData.element = DbHelper.Holder.db.dataSource()?.getAllUsers()
      liveData.element?.observe(viewLifecycleOwner, DataChangeObserver(this,9))
      GlobalEvents.instance.bus.with("ERROR")
        .observe(viewLifecycleOwner, ErrorObserver(this,liveData))
      viewModel.updateResult.observe(viewLifecycleOwner, ViewModelObserver(loginResult, this, liveData))

    }

    memberInfoAdapter.e=ItemClickListener(this)
    this.requireView().findViewById<RecyclerView>(R.id.recyclerViewMemberEdit).apply {
      // The unqualified layoutManager resolves to the local LinearLayoutManager, because local
      // variables take precedence over the RecyclerView receiver's property.
      this.layoutManager = layoutManager
      adapter = memberInfoAdapter
    }
  }
  /**
   * Builds seven rows: avatar header, nickname, a separator, gender, birthday, height and weight.
   * For the main user it first shows the cached avatar or starts its download.
   */
  fun loadUserInfo(user: User){
    val userId = user.userId
    //sex
    //1 男
    //2 女
    val sexMapping = mapOf(1 to R.string.man, 2 to R.string.woman)
    // 从 User 中获取 sex 值（即 Int?），若为空或无效则返回 ""
    // 使用 getResources() 获取字符串
    val sex = user.gender?.let { sexMapping[it] }?.let { resources.getString(it) } ?: ""

    val context = requireContext()
    val rootFilePath = FileUtils.getAvatarDir(context)
    // Throws if avatar is null or contains no "/".
    this.avatarFileName = user.avatar!!.split("/")[1]
    val filePath = FileUtils.getAvatarPath(context, user)
    if (isMainUser){
      val avatarFile = File(filePath)
      if (!avatarFile.exists()) {
        if (!isAvatarDownloading) {
          val loginResult= MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
          isAvatarDownloading=true
          val avatarKey = this.user?.avatar!!
          val userId2 = loginResult?.userId!!
          val token2 = loginResult?.token!!

          val oss = createOssClient(context, userId2, token2)
          // Fetches the full key stored in user.avatar, while the local target path comes from
          // FileUtils.getAvatarPath.
          val get = GetObjectRequest("vendor-app", avatarKey)
          get.crc64 = OSSRequest.CRC64Config.YES
          get.progressListener = DownloadProgressListener(this)
          oss.asyncGetObject(get, DownloadCallback(this))
        }
      } else {
        // A cached file is shown directly through its file Uri.
        val Uri = Uri.fromFile(avatarFile);
        avatarUri=Uri
        memberInfoAdapter.avatarUri = avatarUri!!
        memberInfoAdapter.notifyDataSetChanged()

      }
    }

    val item = arrayListOf<UserInfoMultiItemEntity>()
    item.add(UserInfoMultiItemEntity(this.resources.getString(R.string.userIcon), "", 0, 0))
    item.add(createInfoItem(this.resources.getString(R.string.nickName),
      user.nickname!!, 1))
    // A non-info row with both type fields set to 6, placed between nickname and gender.
    item.add(UserInfoMultiItemEntity("title","showValue", 6, 6))
    item.add(createInfoItem(this.resources.getString(R.string.gender), sex, 2))
    //WHICH GO TO POS 3
    if (user.birthday.isNullOrEmpty()) {
      item.add(createInfoItem(this.resources.getString(R.string.birthday), "", 3))
    }else{
      val dateFormat=SimpleDateFormat("yyyy-MM-dd")
      // The parsed Date goes only into the birthday field, and the row shows the raw string; text
      // not starting in yyyy-MM-dd form throws ParseException.
      birthday = dateFormat.parse(user.birthday)
      item.add(createInfoItem(this.resources.getString(R.string.birthday), user.birthday.toString(), 3))
    }
    //WHICH GO TO POS 4
    user.stature?.let { stature = it.toInt() }
    // 0 shows an empty value, and 170 shows "170 cm".
    if (stature==0){
      item.add(createInfoItem(this.resources.getString(R.string.height), "", 4))
    }else{
      item.add(createInfoItem(this.resources.getString(R.string.height), "$stature cm", 4))
    }

    // Weight is stored in tenths: 655 gives 65.5 and the row "65.5 kg"; 0 shows an empty value.
    user.weight?.let { weight = it.toInt() / 10f }
    if (weight==0f){
      item.add(createInfoItem(this.resources.getString(R.string.weight), "", 5))
    }else{
      item.add(createInfoItem(this.resources.getString(R.string.weight), "$weight kg", 5))
    }
    memberInfoAdapter.s(item)
    memberInfoAdapter.notifyDataSetChanged()
  }

  // Stores the avatar bitmap as PNG at the user's local avatar path
  fun saveAvatarBitmap(bitmap: Bitmap) {
    val context = requireContext()
    // Same path that loadUserInfo checks, so once it is written the next load shows the local file
    // instead of downloading.
    val filePath = FileUtils.getAvatarPath(context, user!!)
    val avatarFile = File(filePath)
    val byteArrayOutputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
    FileWriter.writeStream(avatarFile, ByteArrayInputStream(byteArray))
  }

  /**
   * Sends the in-memory user to the view model with the stored login token attached. memberId is
   * the user's own id for the main user and mainUserId otherwise; does nothing when no user is
   * set.
   */
  fun saveUserInfo(){
    val loginResult= MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
    val user=user
    if (user!=null){
      if (user.isMain==true){
        user.memberId=user.userId
      }else{
        user.memberId=user.mainUserId
      }
      user.token=loginResult?.token
      viewModel.updateUserInfo(user)
    }
  }
  /**
   * Launches UCrop with a circular mask, a 1:1 frame, JPEG output and at most 128×128 px. The
   * result arrives in onActivityResult, and both Uris must be non-null.
   */
  fun startCrop(sourceUri : Uri?, destinationUri : Uri?) {
    val options = UCrop.Options()
    // 设置为圆形裁剪
    options.setCircleDimmedLayer(true)
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
    // 隐藏底部控制栏
    options.setHideBottomControls(true)
    val uCrop = UCrop.of(sourceUri!!, destinationUri!!)
      .withOptions(options)
      .withAspectRatio(1f, 1f)  // 裁剪框的比例，1:1 为正方形
      .withMaxResultSize(128, 128) // 最大输出大小
    // 启动裁剪Activity
    uCrop.start(this.requireContext(), this);
  }
  /**
   * Ensures an empty file exists in the avatar directory for UCrop to write into, and records its
   * name in avatarFileName so the upload key matches the cropped file.
   */
  fun createTempFileUri(fileName: String): Uri  {
    this.avatarFileName= fileName
    val context = requireContext()
    val rootFilePath = FileUtils.getAvatarDir(context)
    val outFile = File(rootFilePath, fileName)
    if (!outFile.exists()) {
      outFile.createNewFile()
    }
    return Uri.fromFile(outFile)
  }
  /**
   * Info rows always pass 1 as the fourth argument, unlike the avatar header (0) and the separator
   * (6); infoTypeVar runs from 1 for nickname to 5 for weight, and the value is passed through
   * unchanged.
   */
  fun createInfoItem(
    title: String?,
    value: String,
    infoTypeVar: Int
  ): UserInfoMultiItemEntity {
    val infoTypeFix = 1
    val infoType = if (value.isEmpty()) "" else value
    return UserInfoMultiItemEntity(title, infoType, infoTypeVar, infoTypeFix)
  }
  /**
   * Adds one slot for positions above 2: 3 gives 4 and 5 gives 6, while 0 to 2 stay unchanged.
   */
  fun  shiftPosition (position:Int):Int  {
    return if (position>2){
      position+1
    }else{
      position
    }
  }
  /**
   * Builds a client with 15 s connect and socket timeouts, at most 5 concurrent requests and 2
   * retries. OSSAuthCredentialsProvider fetches STS credentials from the app's token endpoint,
   * with userId and token as query parameters. A new client is built for each upload and download.
   */
  fun createOssClient(
    context: Context?,
    userId: Int,
    token: String?
  ): OSSClient {
    val conf = ClientConfiguration()
    conf.connectionTimeout = 15 * 1000
    conf.socketTimeout = 15 * 1000
    conf.maxConcurrentRequest = 5
    conf.maxErrorRetry = 2 // failed retry count
    val url = "https://api.vendor.example/app/upload/getOssStsToken?userId=" + userId + "&token=" + token
    val credentialProvider = OSSAuthCredentialsProvider(url)
    return OSSClient(context, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf)
  }
}
