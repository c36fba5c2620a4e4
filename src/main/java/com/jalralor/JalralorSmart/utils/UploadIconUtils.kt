/*
 * Helpers for the screens: copying a stream into a file, turning saved JSON into the two id lists
 * of a HomeToolItemList, preloading medal, banner and health-tip images into Glide's cache, and
 * building styled SpannedString text for activity values. When no JSON is saved, the id parsers
 * fall back to default id ranges. The functions share no state and need no call order.
 * showActivityData hands minute values to getActivityTimeValue when the label is "h,m".
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.BannerDataItem
import com.jalralor.JalralorSmart.entiy.Card
import com.jalralor.JalralorSmart.entiy.HealthTipsItem
import com.jalralor.JalralorSmart.entiy.HomeToolItemList
import com.jalralor.JalralorSmart.entiy.MedalInfoItem
import com.jalralor.JalralorSmart.entiy.ToolSpBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.common.R
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

private val TAG = "UploadIconUtils"

/**
 * Creates the file if it is missing, then copies the whole stream into it in 4 KiB chunks,
 * replacing any earlier content. use closes both streams even if the copy fails. Only
 * FileNotFoundException is caught, so other IO errors, including one from createNewFile, reach the
 * caller.
 */
fun writeToDisk(name: File, inputStream: InputStream) {
    if (!name.exists()) {
        name.createNewFile()
    }
    try {
        val buff = ByteArray(1024 * 4)
        var len: Int
        inputStream.use {
            FileOutputStream(name).use { outputStream ->
                while (inputStream.read(buff).also { len = it } != -1) {
                    outputStream.write(buff, 0, len)
                }
                outputStream.flush()
            }
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        info(TAG, "writeToDisk: $e")
    }
    info(TAG, "writeToDisk: finish")
}




/**
 * Empty or null json gives the ids 0..10 (eleven) and an empty second list. Otherwise entries 0
 * and 1 of the parsed Card fill the two lists, so the JSON needs at least two entries. A null
 * parse result leaves both lists empty.
 */
fun getHomeToolItemList(json: String?): HomeToolItemList {
    val ids = arrayListOf<Int>()
    val ids2 = arrayListOf<Int>()
    if (TextUtils.isEmpty(json)) {
        for (i in 0 until 11) {
            ids.add(i)
        }
    } else {
        val cardBean = Gson().fromJson(json, Card::class.java)
        cardBean?.let {
            val card1 = cardBean[0];
            for (j in 0 until card1.size) {
                ids.add(card1[j])
            }
            val card2 = cardBean[1];
            for (j in 0 until card2.size) {
                ids2.add(card2[j])
            }
        }
    }
    return HomeToolItemList(ids, ids2)
}
/**
 * Each ToolSpBean whose spuName matches and whose cardList is non-null replaces both lists with
 * that cardList's entries 0 and 1, so the last match wins. If json is empty, or the result leaves
 * ids empty, ids becomes 0..7. For example, no matching spuName gives ids [0..7] and an empty
 * ids2.
 */
fun getC300HomeToolItemList(spuName:String?,json: String?): HomeToolItemList {
    var ids = arrayListOf<Int>()
    var ids2 = arrayListOf<Int>()
    if (TextUtils.isEmpty(json)) {
        for (i in 0 until 8) {
            ids.add(i)
        }
    } else {
            val list: ArrayList<ToolSpBean> = gson(true).fromJson(json!!,object :
                TypeToken<ArrayList<ToolSpBean>>() {
        }.getType()
            );
            info(TAG, "getC300HomeToolItemList:$spuName ${json} ${list}")
        list.forEach(){
            if(it.spuName==spuName){
                it.cardList?.let {
                    ids = it[0]
                    ids2 = it[1]
                }
            }
        }
        if(ids == null || ids.isEmpty()){
            for (i in 0 until 8) {
                ids.add(i)
            }
        }
    }
    return HomeToolItemList(ids, ids2)
}
/**
 * Parses like the non-empty branch of getHomeToolItemList, but gives no default for empty input
 * and does no null check.
 */
fun getHomeCardItemList(cardString: String): HomeToolItemList {
    val cardBean = Gson().fromJson(cardString, Card::class.java)
    val ids = arrayListOf<Int>()
    val ids2 = arrayListOf<Int>()
    val card1 = cardBean[0];
    for (j in 0 until card1.size) {
        ids.add(card1[j])
    }
    val card2 = cardBean[1];
    for (j in 0 until card2.size) {
        ids2.add(card2[j])
    }
    return HomeToolItemList(ids, ids2)
}

fun info(tag: String, info: String) {
}

/**
 * Preloads each medal's disabled and enabled picture with downloadOnly, subscribing on the io
 * scheduler. A null list does nothing.
 */
fun downLoadMedalPic(context: Context, list: ArrayList<MedalInfoItem>?) {
    if (list != null) {
        Observable.fromIterable(list).subscribeOn(Schedulers.io()).subscribe {
            Glide.with(context).downloadOnly().load(it.pictureDisabled).preload()
            Glide.with(context).downloadOnly().load(it.pictureEnabled).preload()
        }
    }
}

/**
 * Same cache warm-up as downLoadMedalPic, for each banner's picture.
 */
fun downLoadBannerLink(context: Context, list: ArrayList<BannerDataItem>?) {
    if (list != null) {
        Observable.fromIterable(list).subscribeOn(Schedulers.io()).subscribe {
            Glide.with(context).downloadOnly().load(it.picture).preload()
        }
    }
}

fun downLoadHealthTipLink(context: Context, list: ArrayList<HealthTipsItem>?) {
    if (list != null) {
        Observable.fromIterable(list).subscribeOn(Schedulers.io()).subscribe {
            Glide.with(context).downloadOnly().load(it.picture).preload()
        }
    }
}

/**
 * A label of "h,m" treats value as minutes and lays it out through getActivityTimeValue. Any other
 * label gets the number bold, coloured and sized, followed by " label". For example, 42 with
 * "kcal" shows "42 kcal", with only "42" styled.
 */
fun showActivityData(textView: TextView, value: Int?, dataLabel: String) {
    val simpleUnit = "h,m" == dataLabel
    // Set first so that a null value shows "0" instead of the previous text.
    textView.text = "0"
    val mainTextColor = textView.context.getColor(R.color.mainTextColor);
    value?.let {
        val spannedString = if (simpleUnit) {
            getActivityTimeValue(textView.context, it)
        } else {
            val builder = SpannableStringBuilder();
            val boldSpan = StyleSpan(Typeface.BOLD);
            val start = builder.length;
            builder.append(it.toString());
            builder.setSpan(
                AbsoluteSizeSpan(ScreenUtils.dip2px(textView.context, 30f)),
                start,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            builder.setSpan(
                ForegroundColorSpan(mainTextColor),
                start,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            builder.setSpan(boldSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // SPAN_INCLUSIVE_EXCLUSIVE spans don't extend over text appended at their end, so the
            // label stays plain.
            builder.append(" $dataLabel")
            SpannedString(builder)
        }
        textView.text = spannedString
    }
}

/**
 * Splits minutes into hours and a remainder, colouring and sizing only the numbers. 135 gives "2 h
 * 15 m", 45 gives "45 m", and 60 gives "1 h 0 m". The hour part appears only when hour is above
 * zero.
 */
fun getActivityTimeValue(context: Context, value: Int): SpannedString {
    val hour = value / 60
    val minute = value % 60
    val mainTextColor = context.getColor(R.color.mainTextColor)
    val builder = SpannableStringBuilder()
    if (hour > 0) {
        val start = builder.length;
        builder.append(hour.toString());
        builder.setSpan(
            ForegroundColorSpan(mainTextColor),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
            AbsoluteSizeSpan(ScreenUtils.dip2px(context, 30f)),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        builder.append(" h ")
    }
    val start = builder.length;
    builder.append(minute.toString());
    builder.setSpan(
        ForegroundColorSpan(mainTextColor),
        start,
        builder.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    );
    builder.setSpan(
        AbsoluteSizeSpan(ScreenUtils.dip2px(context, 30f)),
        start,
        builder.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    );
    builder.append(" m")
    return SpannedString(builder)
}
/**
 * Splits minutes like getActivityTimeValue, but sizes the numbers with 20 instead of 30, adds no
 * colour, and uses Chinese hour and minute labels. 135 gives "2 时 15 分钟".
 */
fun getHomeActivityTimeValue(context: Context, value: Int): SpannedString {
    val hour = value / 60
    val minute = value % 60
    val builder = SpannableStringBuilder()
    if (hour > 0) {
        val start = builder.length;
        builder.append(hour.toString());
        builder.setSpan(
            AbsoluteSizeSpan(ScreenUtils.dip2px(context, 20f)),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        builder.append(" 时 ")
    }
    val start = builder.length;
    builder.append(minute.toString());
    builder.setSpan(
        AbsoluteSizeSpan(ScreenUtils.dip2px(context, 20f)),
        start,
        builder.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    );
    builder.append(" 分钟")
    return SpannedString(builder)
}
