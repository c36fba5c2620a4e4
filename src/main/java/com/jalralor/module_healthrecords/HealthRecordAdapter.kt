/*
 * Binds uploaded health records into list rows, mixing month header rows (view type 0) and record
 * rows (view type 1); convert picks the binder from the row's view type. Header rows turn the
 * entry's time string into year and month, with smaller unit characters when the app language is
 * Chinese. Record rows fill the title, a type-specific time label, the member name and the first
 * image. The time label comes from array resources found by the type's position in uploadTypes, so
 * that array's order must match the numbered resource names.
 */
package com.jalralor.module_healthrecords

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.entiy.UploadListItemEntity
import com.jalralor.JalralorSmart.mainPage.utils.showRecordPic
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import java.sql.Timestamp
import java.time.ZoneId
import java.time.ZonedDateTime

class HealthRecordAdapter :
    BaseMultiItemQuickAdapter<UploadListItemEntity, BaseViewHolder>(null),
    LoadMoreModule {

    init {
        // The numbers must match the view types that convert tests: 0 for month headers and 1 for
        // records.
        addItemType(0, R.layout.health_record_date)
        addItemType(1, R.layout.item_healthrecords)
    }

    override fun convert(holder: BaseViewHolder, item: UploadListItemEntity) {
        if (holder.itemViewType == 0) {
            bindData(holder, item.time)
        } else {
            // Record rows must carry healthRecords; a null here throws.
            val healthRecords = item.healthRecords!!
            bindRecord(holder, healthRecords)
        }
    }

    fun bindData(holder: BaseViewHolder, time: String?) {
        val view = holder.getView<TextView>(R.id.tvRecordMonth)
        // Expects at least seven characters, with the year in indices 0 to 3 and the month in
        // indices 5 and 6; a null or shorter string throws.
        val year = time!!.subSequence(0, 4)
        val month = time.subSequence(5, 7)

        // Any language code containing "zh", compared in lower case, takes the Chinese layout; all
        // others get "year.month".
        when (getLangCode(context)?.lowercase()?.contains("zh") == true) {
            true -> {
                val builder = SpannableStringBuilder()
                builder.append(year)
                // The span covers only the unit text just appended, so the year digits keep the
                // layout's text size.
                var endIndex = builder.length
                builder.append(" 年 ")
                builder.setSpan(
                    AbsoluteSizeSpan(ScreenUtils.dip2px(holder.itemView.context, 12f)),
                    endIndex,
                    builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                ) //设置文字大小

                builder.append(month)
                endIndex = builder.length
                builder.append(" 月")
                builder.setSpan(
                    AbsoluteSizeSpan(ScreenUtils.dip2px(holder.itemView.context, 12f)),
                    endIndex,
                    builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                ) //设置文字大小
                view.text = SpannedString(builder)
            }

            else -> {
                view.text = "$year.$month"
            }
        }


    }

    private val TAG = "HealthRecordAdapter"

    fun bindRecord(holder: BaseViewHolder, item: HealthRecords) {
        val tvRecordsTitle = holder.getView<TextView>(R.id.tvRecordsTitle)
        val tvRecordsUserName = holder.getView<TextView>(R.id.tvRecordsUserName)
        val tvRecordsTime = holder.getView<TextView>(R.id.tvRecordsTime)
        val ivRecords = holder.getView<ImageView>(R.id.ivRecords)


        val type = item.type
        val name = item.name ?: ""
        "record_type_classified".getShowText(context)?.let { tvRecordsTitle.text = it }//上传类型
        tvRecordsTime.text = "" //检测时间
        if (type != null) {
            // The label depends on the type's position, for example "PRESCRIPTION" gives index 2
            // and so the arrays recordText_key2 and recordText2.
            val str = getTimeName(uploadTypes.indexOf(type));
            val time = item.time ?: ""
            tvRecordsTime.text = "$str:${
                if (TextUtils.isEmpty(time)) "" else time
            }"
            // The title is set to the record name only when type is present; otherwise the
            // classified-type text from above stays.
            tvRecordsTitle.text = "${if (TextUtils.isEmpty(name)) "" else name}"
        }

        if (item.createTimeUtc != null) {
            val ldt: ZonedDateTime
            val cT = item.createTimeUtc//上传时间
            // createTimeUtc is in seconds and Timestamp takes milliseconds; the zoned result is
            // only written to the log and shown in no view.
            val timeStamp = cT!! * 1000
            var time = Timestamp(timeStamp);
            time.setTime(timeStamp);
            ldt = time.toInstant().atZone(ZoneId.systemDefault())
            info(TAG, "bindRecord: " + ldt)
        }

        tvRecordsUserName.text =
            "${"personal_nickname".getShowText(context)}:" +
                    "${item.memberName}"

        val filePath = item.filePath

        // Expects at least one file path; only the first one is shown.
        val path = filePath[0]
        showRecordPic(path, ivRecords, 16, true)
    }

    private var uploadTypes = arrayOf(
        "PATIENT_HISTORY",
        "PHYSICAL_REPORT",
        "PRESCRIPTION",
        "ANALYSIS_REPORT",
        "OTHER_DOCUMENTS"
    )

    private var uploadTexts = arrayOf("病历", "体检报告", "处方", "化验报告", "其他单据")

    fun getTimeName(typeIndex: Int): String {
        val key = context.resources.getIdentifier(
            "recordText_key${typeIndex}",
            "array",
            context.packageName
        );
        val value = context.resources.getIdentifier(
            "recordText${typeIndex}", "array",
            context.packageName
        );
        val keys = context.resources.getStringArray(key);
        val values = context.resources.getStringArray(value);
        // getArrayLanguage picks the strings for the current language, and element 1 is cut at the
        // first "*", so "Date*x" yields "Date" and a string with no "*" comes back whole.
        return getArrayLanguage(context, values, keys)[1].split("*")[0];
    }
}
