/*
 * Top-level image helpers: Glide loaders that choose a placeholder, lookups from product codes and
 * device or weather codes to drawable ids, view-to-bitmap capture for sharing and saving, picker
 * and camera intents, and app storage paths. The placeholder lookups feed the loaders, so a
 * product SPU or device type decides what shows while a remote URL loads. getDeviceManagerType
 * produces the device-type codes that getPlaceholder(Int) matches. Path helpers build on
 * getRootPath and create their directories on demand.
 */
package com.jalralor.JalralorSmart.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.common.R
import java.io.File
import java.io.FileOutputStream

fun loadPic(imageView: ImageView, url: String?, id: Int) {

    // Reusing the view's current drawable as the placeholder keeps the present image on screen
    // during a reload; the resource id is used only when the view is still empty.
    val drawable = imageView.drawable
    val options = if (drawable == null)
        RequestOptions().placeholder(id)
    else
        RequestOptions().placeholder(drawable)
    Glide.with(imageView)
        .load(url)
        .apply(options)
        .into(imageView)
}
fun loadPic(imageView: ImageView, url: String?) {


    // When the view has no drawable this is null, so the load runs with no placeholder image at
    // all.
    val drawable    = imageView.drawable
    val transform   : RequestOptions = RequestOptions().placeholder(drawable)
    Glide.with(imageView)
            .load(url)
            .apply(transform)
            .into(imageView)
}

fun loadPicWithRound(imageView: ImageView, url: String?, id: Int) {

    // Only a placeholder is applied here; no corner or other transformation is added to the
    // request.
    val options : RequestOptions = RequestOptions().placeholder(id)
    Glide.with(imageView)
        .load(url)
        .apply(options)
        .into(imageView)
}
fun loadPicWithPlaceholder(imageView: ImageView, url: String?, id: Int) {
    // The id is treated as a device-type code and mapped through getPlaceholder(Int), not used as
    // a drawable directly.
    val placeholder = getPlaceholder(id)
    val transform   : RequestOptions = RequestOptions().placeholder(placeholder)
    Glide.with(imageView)
        .load(url)
        .apply(transform)
        .into(imageView)
}

fun loadPicWithPlaceholder(imageView: ImageView, url: String?, spuName: String?) {
    info("ImageUtils", "loadPicWithPlaceholder:spuName $spuName $url")
    val placeholder = getPlaceholder(spuName)
    val transform   : RequestOptions = RequestOptions().placeholder(placeholder)
    Glide.with(imageView)
        .load(url)
        .apply(transform)
        .into(imageView)

}



fun getPlaceholder(spuName : String?): Int {
    // A non-null result from getProductPicId takes precedence over the table below, so the table
    // is only a fallback.
    val spu = getProductPicId(spuName)
    if (null !== spu){
        return spu
    }
    // Unlisted codes, and a null spuName, fall through to the default. Two codes pick a different
    // drawable depending on isEmailAccount().
    when(spuName) {
        "C05A05A03" -> return R.drawable.device_c100i
        "C05A04A01" -> return R.drawable.device_tc_01
        "M+" -> return R.drawable.ic_bind_device_prd
        "C05A02A02" -> return R.drawable.shebei_desk
        "C05A01A13" -> return R.drawable.device_b100i
        "C05A01A14" -> return R.drawable.device_b100i
        "C05A01A05" -> return R.drawable.device_c100i
        "C05A01A06" -> return R.drawable.c300i_s2_white
        "C05A01A09" -> return R.drawable.c100i_s2_white
        "C05A01A10" -> return R.drawable.c500i_s2_white
        "C05A07A01" -> return R.drawable.device_lite_101_o
        "C05A07A02" -> return R.drawable.device_lite_101_o
        "C05A07A03" -> return R.drawable.device_ultra_102_o
        "C05A01A02" -> return if (!isEmailAccount()) R.drawable.c300i_white else R.drawable.c300i_m_white
        "C05A01A03" -> return if (!isEmailAccount()) R.drawable.c500i_white else R.drawable.c500i_m_white
        "C05A01A01" -> return R.drawable.device_a_plus
    }

    return R.drawable.device_a_plus
}
fun getPlaceholder(deviceType: Int): Int {
    // Matches the codes returned by getDeviceManagerType; any other code gets the generic device
    // icon.
    when(deviceType) {
        101010101 -> return R.drawable.device_a_plus
        101010201 -> return R.drawable.ic_bind_device_prd
        101020101 -> return R.drawable.shebei_desk
    }

    return R.drawable.ic_device_a
}

fun getDeviceManagerType(productId: Int): Int {
    val productIds = "$productId"
    // Zero is handled first because the digit lookup below needs a decimal string of at least
    // seven characters; a shorter nonzero id throws.
    if (productId == 0) return 101010101

    // Decides by the seventh character: 1000001 has '1' there and gives 101010101, while 1000010
    // has '0' and falls to the default 101010201.
    when(productIds[6].toString()) {
        "1" -> return 101010101
        "2" -> return 101010201
    }
    return 101010201
}

fun getResourcesImageArray(context: Context, id: Int): IntArray {
    val mResources = context.resources
    val mTypedArray = mResources.obtainTypedArray(id) // xml文件中的数组资源id
    val mResNum = mTypedArray.length() // 数组资源的数量
    val mDrawableRes = IntArray(mResNum) // 新建res id的数组（后面用这个组）
    // Entries that are not resource references get 0, since that is the default passed to
    // getResourceId.
    for (i in 0 until mResNum) mDrawableRes[i] = mTypedArray.getResourceId(i, 0)
    mTypedArray.recycle() // 回收mTypedArray

    return mDrawableRes
}
fun getWeatherRes(context: Context, weather: Int): Int {
    // The index picked below goes up to 16, so the weatherArrays resource needs at least 17
    // entries or the lookup throws.
    val weatherRes = getResourcesImageArray(context, R.array.weatherArrays)
    return weatherRes[
            when(weather) {
                100,150 -> 0
                101,102,103,151,152,153 -> 1
                104 -> 2
                300,305,309 -> 3
                301,306 -> 4
                307,316,317 -> 5
                308,310,311,312,318 -> 6
                302,303,304 -> 15
                314,399,350 -> 3
                315,351 -> 4
                400,407,408 -> 7//雪
                457,499 -> 7
                401,409 -> 8//雪
                402,410 -> 9//雪
                403 -> 10//雪
                404,405,406,456 -> 11//雨夹雪
                500,501,509,510,514,515 -> 12
                511,512,513 -> 13   //雾霾
                503,504,507,508 -> 14   //沙尘暴
                502 -> 13
                else -> 16
            }
    ]
}
fun saveShotPic(context : Context, bm : Bitmap, filePath : String): String {
    try {
        // 获取内置SD卡路径
        val externalFilesDir = context.getExternalFilesDir("")
        // The !! throws when external storage is unavailable; the catch below turns that into an
        // empty return.
        val parentFile = externalFilesDir!!.absolutePath + "/shot/"
        val file = File(parentFile)
        if (!file.exists()) {
            // 若不存在，创建目录，可以在应用启动的时候创建
            file.mkdirs()
        }

        val file1 = File("$parentFile$filePath")
        // An existing file with the same name is deleted first, so each call replaces the earlier
        // shot.
        if (file1.exists()) {
            file1.delete()
        }
        file1.createNewFile()
        // JPEG at quality 100; use closes the stream even if compress fails.
        FileOutputStream(file1).use { fos ->
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        }
        return file1.absolutePath

    } catch (e : Exception) {
        // Any failure, from directory creation to writing, ends here and the function returns an
        // empty string instead of a path.
        Log.i("ImageUtils", "saveShotPic: ")
    }
    return ""
}

fun shareFile(context: Context, viewGroup: ViewGroup): Bitmap {
    val width: Int = viewGroup.width
    var height: Int = 0
    // Height is the sum of the direct children's heights, which fits a vertical stack; if the
    // total or the group width is 0, createBitmap throws.
    for (i in 0 until viewGroup.childCount) {
        height += viewGroup.getChildAt(i).height
        Log.i("ImageUtils", "shareFile: $i $height")
    }
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Nothing is painted first, so areas the group leaves undrawn stay transparent.
    viewGroup.draw(canvas)
    return bitmap
}

fun shareFile(bg: Int, viewGroup: ViewGroup): Bitmap {
    val width: Int = viewGroup.width
    var height: Int = 0
    for (i in 0 until viewGroup.childCount) {
        height += viewGroup.getChildAt(i).height
        Log.i("ImageUtils", "shareFile: $i $height")
    }
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The background colour is filled before the group draws, so transparent parts of the views
    // show bg.
    canvas.drawColor(bg)
    viewGroup.draw(canvas)
    return bitmap
}

fun shareMedalFile(context: Context, viewGroup: ViewGroup): Bitmap {
    val width: Int = viewGroup.width
    var height: Int = 0
    for (i in 0 until viewGroup.childCount) {
        height += viewGroup.getChildAt(i).height
        Log.i("ImageUtils", "shareFile: $i $height")
    }
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Same capture as shareFile(bg, …), with the background taken from the SecondaryBgColor
    // resource.
    canvas.drawColor(context.resources.getColor(R.color.SecondaryBgColor))
    viewGroup.draw(canvas)
    return bitmap
}

fun shareFile(context: Context,relativeLayout: RelativeLayout, statueBarHeight: Int): Bitmap {
    val height = relativeLayout.height
    // The bitmap is shorter than the layout by statueBarHeight; for a 2000 px layout and 80 px it
    // is 1920 px high.
    val bitmap: Bitmap = Bitmap.createBitmap(relativeLayout.width, height - statueBarHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Shifting up by statueBarHeight makes layout row 80 (in the example) land at bitmap row 0,
    // cropping the top strip.
    canvas.translate(0f, -statueBarHeight.toFloat())
    canvas.drawColor(context.resources.getColor(R.color.SecondaryBgColor))
    relativeLayout.draw(canvas)
    return bitmap
}

fun screenshot(context : Activity): Bitmap? {
    val dView: View = context.window.decorView
    dView.isDrawingCacheEnabled = true
    dView.buildDrawingCache()
    // The decor view's drawing cache is enabled and built here, then read back as the return
    // value.
    dView.destroyDrawingCache()
    return dView.drawingCache
}
fun getShareBitmap(context: Context, viewGroup: ViewGroup): Bitmap {
    val width: Int = viewGroup.width
    var height: Int = 0
    for (i in 0 until viewGroup.childCount) {
        height += viewGroup.getChildAt(i).height
        Log.i("ImageUtils", "shareFile: $i $height")
    }
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Drawing 24 dp higher crops that much from the top while the bitmap keeps the full summed
    // height, so the bottom 24 dp is left blank.
    canvas.translate(0f, -ScreenUtils.dip2px(context, 24f).toFloat())
    val paint = Paint()
    paint.color = context.resources.getColor(R.color.SecondaryBgColor)
    viewGroup.draw(canvas)
    return bitmap
}
/**
 * 从相机获取图片
 */
fun openCameraImage(activityResultLauncher: ActivityResultLauncher<Intent>, outputUri: Uri) {
    val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // The camera app writes the full-size photo to outputUri; the launcher's callback receives the
    // result.
    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
    activityResultLauncher.launch(takeIntent)
}

fun openLocalMedia(context : Context,activityResultLauncher: ActivityResultLauncher<Intent>, type: String) {
    val intent = Intent(Intent.ACTION_PICK, null)
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type)
    // Before API 30 the intent is launched only when some activity can handle it. From API 30,
    // package visibility filtering can hide handlers from this query, so the intent is launched
    // without the check.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        val manager: PackageManager = context.packageManager
        val infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (infos.size != 0) {
            activityResultLauncher.launch(intent)
        }
    } else {
        activityResultLauncher.launch(intent)
    }
}
fun openLocalImage(activityResultLauncher: ActivityResultLauncher<Intent>, context: Context) {
    openLocalMedia(context, activityResultLauncher, "image/*")
}
fun getRootPath(context: Context): String {
    // Falls back to internal cache storage when the app's external files directory is unavailable
    // (null).
    val dir = context.getExternalFilesDir(null) ?: context.cacheDir
    return dir.absolutePath
}

fun getIconRootPath(context: Context): String {
    val dir = File(getRootPath(context), "images" + File.separator)
    // The mkdirs result is ignored; callers get the path whether or not creation succeeded.
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir.absolutePath
}
fun getOtaRootPath(context: Context, productType: String): String {
    // Each productType gets its own subfolder under OTA, created on first use.
    val dir = File(getRootPath(context), "OTA/$productType/")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir.absolutePath
}
fun getCaRootPath(context: Context, region: String): String {
    // Each region gets its own subfolder under CA, created on first use.
    val dir = File(getRootPath(context), "CA/$region/")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir.absolutePath
}
fun getMemberIconPath(context: Context, user: User): String? {
    val picMessage = user.avatar
    if (picMessage != null) {
        // The file name is the second segment of the avatar string: "avatar/abc.png" maps to
        // images/abc.png. An avatar without a '/' throws on split[1].
        val split = picMessage.split("/")
        val name = split[1]
        return "${getIconRootPath(context)}/$name"
    }
    return null
}


/**
 * 根据指定的名称创建要捕获图像的文件
 */
fun createImagePathUri(context: Context, displayName : String?): Uri? {
    val time : Long = System.currentTimeMillis()
    var values = ContentValues(3)
    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

    if (Build.VERSION.SDK_INT > 28) {
        values = ContentValues()
    }
    // The row goes into the external image collection when storage is mounted, otherwise into the
    // internal one. The returned Uri is null if the insert fails.
    val external = existSDCard()
    val resolver = context.contentResolver
    return if (external) {
        resolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
    } else {
        resolver.insert(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            values
        )
    }
}
fun existSDCard(): Boolean {
    return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
fun calculateImageSize(width: Int,height: Int, reqWidth: Int, reqHeight: Int): Int {
    var inSampleSize = 1
    // Returns the smallest whole divisor that fits both sides: 1000×800 against 300×300 stops at
    // 4, since 3 still leaves 333 > 300.
    if (height > reqHeight || width > reqWidth) {
        while (height / inSampleSize > reqHeight
                || width / inSampleSize > reqWidth) {
            inSampleSize += 1
        }
    }
    return inSampleSize
}

// 在skeletonView上显示骨架屏，图片加载完成后隐藏
fun setSkeleton(url: String, skeletonView: ImageView, loadView: ImageView, id: Int) {
    var bindSkeletonScreen: SkeletonScreen? = null
    info("ImageUtils", "setSkeleton: ${skeletonView.visibility}")
    val options: RequestOptions = RequestOptions().transform(
        RoundedCorners(
            ScreenUtils.dip2px(
                skeletonView.context,
                20F
            )
        )
    )
    // The shimmer is shown only when skeletonView is already visible; otherwise bindSkeletonScreen
    // stays null and the ?.hide() below does nothing.
    if (skeletonView.visibility == View.VISIBLE)
        bindSkeletonScreen = initSkeleton(skeletonView, id)

    Glide.with(skeletonView.context)
        .load(url)
        .apply(options)
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // On success the skeleton is hidden and its view removed from layout; returning
                // false lets Glide put the image into loadView.
                bindSkeletonScreen?.hide()
                skeletonView.visibility = View.GONE
                info("ImageUtils", "onResourceReady: ")
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                info("ImageUtils", "onLoadFailed: ")
                // Returning true marks the failure as handled, so Glide leaves the target alone
                // and the skeleton stays on screen.
                return true
            }

        })
        .into(loadView)



}

fun initSkeleton(bindView: ImageView, id: Int): SkeletonScreen {
    // The shimmer runs a 1000 ms cycle at 30 degrees and keeps running until the returned screen's
    // hide() is called.
    val skeletonScreen = Skeleton.bind(bindView)
        .load(id)
        .shimmer(true)
        .duration(1000)
        .color(R.color.grey_1a)
        .angle(30)
        .show()

    return skeletonScreen
}

fun getLocalDevicePic(realSpu: String?, color: String?, context: Context): Int? {
    // This SPU always gets a fixed drawable, whatever the colour and even when color is null.
    if(realSpu == "C05A01A01")
        return R.drawable.device_a_plus
    val spuIds : Array<String> = arrayOf("C05A01A05", "C05A01A02", "C05A01A03", "C05A04A01", "C05A01A09", "C05A01A06", "C05A01A10")
    // The two arrays are parallel: the SPU at position i uses the name stem at position i, and two
    // stems depend on isEmailAccount().
    val picIds : Array<String> = arrayOf("c100i", if (!isEmailAccount()) "c300i" else "c300i_m", if (!isEmailAccount()) "c500i" else "c500i_m", "tc01", "c100i_s2", "c300i_s2", "c500i_s2")

    val index = spuIds.indexOf(realSpu)

    if(color != null) {
        info("ImageUtils", "getLocalPic: $color $realSpu")
        if (index != -1) {
            // The stem and the lowercased colour are joined: "C05A01A09" with "White" gives
            // "c100i_s2_white".
            val realPicName = "${picIds[index]}_${color.lowercase()}"
            info("ImageUtils", "getLocalPic: $realPicName ")
            // getIdentifier returns 0 when no drawable has that name, so callers can get 0 as well
            // as null.
            return context.resources.getIdentifier(
                realPicName,
                "drawable",
                context.packageName
            )
        }

    }

    // Reached when color is null or the SPU is not in spuIds.
    return null
}



fun getLocalDevicePicWithRealSpu(bindDeviceResultBean: BindDeviceResultBean, context: Context): Int? {
    // Passes the bean's realSpu and color straight through, so it has the same null and 0 results
    // as getLocalDevicePic.
    return getLocalDevicePic(bindDeviceResultBean.realSpu, bindDeviceResultBean.color, context)
}
