/*
 * Binds a single header row that summarises the current user's latest body measurement: weight,
 * BMI, body-fat rate, measurement date, change against the previous record, a tip text and a
 * button whose action depends on data and device state. The caller sets healthMeasureBean and a
 * listener, and binding then runs onBindViewHolder → bindHeaderData → showDMeasureData and
 * showMoreView. When healthMeasureBean is null, values come from the DbHelper current user's
 * profile and the rest show placeholders. Every click goes through the debounced setSafeListener
 * and then to the OnDataItemClickListener. Header binding needs DbHelper's current user to be
 * non-null.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.Level
import com.jalralor.JalralorSmart.mainPage.utils.getBfrLevelColor
import com.jalralor.JalralorSmart.mainPage.utils.getBmiLevel
import com.jalralor.JalralorSmart.mainPage.utils.getBmiValue
import com.jalralor.JalralorSmart.mainPage.utils.getDataLevel
import com.jalralor.JalralorSmart.mainPage.utils.getItemBackBfr
import com.jalralor.JalralorSmart.mainPage.utils.getItemBackground
import com.jalralor.JalralorSmart.mainPage.utils.getItemLevelColor
import com.jalralor.JalralorSmart.mainPage.utils.getLevelArray
import com.jalralor.JalralorSmart.mainPage.utils.getLinkConfigBean
import com.jalralor.JalralorSmart.mainPage.utils.getNumberFormat
import com.jalralor.JalralorSmart.mainPage.utils.getStringArray
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.utils.appendSpace
import com.jalralor.JalralorSmart.utils.getDefaultTimeString
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.parseDateStrictOrNull
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showVaLastValue
import com.jalralor.JalralorSmart.utils.showVsLastMeasureTime
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.homepage.R
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class HomeDataAdapter : RecyclerView.Adapter<ViewHolder>() {

    /**
     * View type codes compared in onCreateViewHolder and onBindViewHolder; getItemViewType decides
     * which one each position gets.
     */
    private var viewTypeNormal = 0
    private var viewTypeMore = 1
    private var viewTypeHeader = 2

    private val TAG = "HomeItemAdapter"

    /**
     * bindGoalData reads index 0 as the weight goal and index 1 as the body-fat goal, both in
     * tenths, so it must hold at least two entries when that runs.
     */
    private var goalList: ArrayList<Int>? = null

    /**
     * Assigned only through setDataClickListener; every handler calls it with a safe call, so
     * while it is null, clicks pass the debounce and do nothing.
     */
    var clickListener: OnDataItemClickListener? = null
        private set

    /**
     * Latest measurement; weight, bmi and bfr are stored in tenths and divided by 10 for display.
     * Null switches the header to profile data and placeholders.
     */
    var healthMeasureBean: HealthMeasureBean? = null

    class HomeHealthItemViewHolder protected constructor(itemView: View) : ViewHolder(itemView) {}

    class HomeItemViewHolder(itemView: View) : ViewHolder(itemView) {
    }

    /**
     * Looks up every header view once when the holder is created; ivMore shows the user avatar and
     * doubles as the member-switch button.
     */
    class HomeHeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        val ivMore = itemView.findViewById<ImageView>(R.id.ivHomeMore)
        private val ivHomeCircle = itemView.findViewById<ImageView>(R.id.ivHomeCircle)
        val tvHomeWeightValue = itemView.findViewById<TextView>(R.id.tvHomeWeightValue)
        val tvWeightDescription = itemView.findViewById<TextView>(R.id.tvWeightDescription)
        val btMore = itemView.findViewById<Button>(R.id.btMore)
        val tvBmiValue = itemView.findViewById<TextView>(R.id.tvBmiValue)
        val tvBfrValue = itemView.findViewById<TextView>(R.id.tvBfrValue)
        val tvMeasureDate = itemView.findViewById<TextView>(R.id.tvMeasureDate)
        val tvWeightVsLast = itemView.findViewById<TextView>(R.id.tvWeightVsLast)
        val tvBmiPer = itemView.findViewById<TextView>(R.id.tvBmiPer)
        val rlBmi = itemView.findViewById<RelativeLayout>(R.id.rlBmi)
        val rlBfr = itemView.findViewById<RelativeLayout>(R.id.rlBfr)
        val tvBfrPer = itemView.findViewById<TextView>(R.id.tvBfrPer)
        val tvWeightVsLastDate = itemView.findViewById<TextView>(R.id.tvWeightVsLastDate)
        val ivHomeVsLast = itemView.findViewById<ImageView>(R.id.ivHomeVsLast)
        val tvHomeBmiLevel = itemView.findViewById<TextView>(R.id.tvHomeBmiLevel)
        val tvHomeBfrLevel = itemView.findViewById<TextView>(R.id.tvHomeBfrLevel)
        val ivHomeBmiVs = itemView.findViewById<ImageView>(R.id.ivHomeBmiVs)
        val ivHomeBfrVs = itemView.findViewById<ImageView>(R.id.ivHomeBfrVs)

    }

    /**
     * btMoreClick is lateinit, so it must be assigned before bindMoreData or the access throws
     * UninitializedPropertyAccessException.
     */
    class HomeMoreItemViewHolder protected constructor(itemView: View) : ViewHolder(itemView) {
        lateinit var btMoreClick: Button
    }

    /**
     * Both fields are lateinit and must be assigned before bindGoalData reads them.
     */
    class HomeGoalItemViewHolder protected constructor(itemView: View) : ViewHolder(itemView) {
        lateinit var tvWeightValue: TextView
        lateinit var tvBodyFatValue: TextView
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * handles.
     */
    interface OnDataItemClickListener {
        /**
         * 目标数据的点击事件
         */
        fun onGoalItemClick() {}

        /**
         * 其他数据项的点击事件
         * @param title 点击的 item 标题
         */
        fun onItemClick(title: String) {}

        /**
         * 更多的点击事件
         */
        fun onMoreItemClick() {}

        /**
         * 切换成员
         */
        fun onMemberClick() {}

        /**
         * 去测量
         */
        fun toMeasure() {}
    }

    /**
     * Only the header type gets item_home_header; every other type inflates item_home_page into a
     * HomeItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == viewTypeHeader) {
            val holderView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_home_header, parent, false)
            return HomeHeaderViewHolder(holderView)
        }
        val holderView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_page, parent, false)
        return HomeItemViewHolder(holderView)
    }

    override fun onBindViewHolder(
        viewholder: ViewHolder,
        position: Int
    ) {
        // The type comes from the holder's binding adapter position, not the position argument;
        // each branch then casts the holder to the class that type expects.
        val viewType =
            getItemViewType(viewholder.getBindingAdapterPosition())

        if (viewType == viewTypeMore) {
            bindMoreData(viewholder as HomeMoreItemViewHolder, position)
        } else if (viewType == viewTypeNormal) {

        } else if (viewType == viewTypeHeader) {
            bindHeaderData(viewholder as HomeHeaderViewHolder, position)
        } else {
            bindGoalData(viewholder as HomeGoalItemViewHolder, position)
        }
    }


    /**
     * Builds "value\n<gap>KG" and applies a 16dp size span from the newline to the end, so only
     * the unit line is smaller. For "65.5" the span starts at index 4.
     */
    fun showCurrentWeightValue(headerViewHolder: HomeHeaderViewHolder, showWeight: String) {
        val tvHomeWeightValue = headerViewHolder.tvHomeWeightValue
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(showWeight)
        val textSize = ScreenUtils.dip2px(headerViewHolder.itemView.context, 16f)
        val absoluteSizeSpan = AbsoluteSizeSpan(textSize)
        val startIndex = spannableStringBuilder.length
        spannableStringBuilder.append("\n")
        spannableStringBuilder.appendSpace(ScreenUtils.dip2px(headerViewHolder.itemView.context, 6f))
        spannableStringBuilder.append("KG")
        spannableStringBuilder.setSpan(absoluteSizeSpan, startIndex, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvHomeWeightValue.text = SpannedString(spannableStringBuilder)
    }

    /**
     * Computes BMI from getBmiValue, which takes no measurement argument, and shows it with its
     * level when no measurement record exists.
     */
    fun showEmptyBmiData(homeHeaderViewHolder: HomeHeaderViewHolder) {
        val numberFormat = getNumberFormat()
        val bmiValue = getBmiValue()
        val level = getBmiLevel(bmiValue)
        val bmiValueString = numberFormat.format(bmiValue)
        showBmiValueData(homeHeaderViewHolder, level, bmiValueString)
    }

    /**
     * level indexes bmi_level_array directly, so it must be within that array's bounds.
     */
    fun showBmiValueData(homeHeaderViewHolder: HomeHeaderViewHolder, level: Int, bmiValue: String) {

        homeHeaderViewHolder.tvBmiValue.text= bmiValue
        val currentLevelColor = getItemLevelColor(level, homeHeaderViewHolder.itemView.context)
        val resources = homeHeaderViewHolder.itemView.resources
        val levelArray = resources.getStringArray(R.array.bmi_level_array)
        val currentLevelStr = levelArray[level]
        getItemBackground(level, homeHeaderViewHolder.itemView.context)

        homeHeaderViewHolder.tvHomeBmiLevel.visibility = View.VISIBLE
        homeHeaderViewHolder.tvHomeBmiLevel.text = currentLevelStr
        homeHeaderViewHolder.tvHomeBmiLevel.setTextColor(currentLevelColor)
        // The label background must be a GradientDrawable or the cast throws; alpha 20 of 255
        // gives a faint tint in the level colour behind text drawn in full colour.
        var gradientDrawable: GradientDrawable = homeHeaderViewHolder.tvHomeBmiLevel.background as GradientDrawable
        gradientDrawable.alpha = 20
        gradientDrawable.setColor(currentLevelColor)

    }

    /**
     * Both floats go through their decimal strings before subtracting, so 65.3f minus 65.1f gives
     * 0.2 rather than a result that carries the floats' binary rounding.
     */
    fun getDivValue(minuendValue: Float, subtractValue: Float): Float {
        val minuend = BigDecimal(minuendValue.toString())
        val subtract = BigDecimal(subtractValue.toString())
        return minuend.subtract(subtract).toFloat()
    }

    /**
     * A current value of 0 hides the arrow and clears the text. Otherwise the text shows the
     * absolute difference plus label, e.g. 22.1 against 22.5 gives "0.4" with a down arrow. An
     * equal value counts as down and shows "0.0".
     */
    fun setVsDrawable(imageView: ImageView, textView: TextView, dataValue: Float, lastValue: Float, label: String) {
        val divValue = getDivValue(dataValue, lastValue)
        imageView.visibility = View.VISIBLE
        if (dataValue == 0f) {
            imageView.visibility = View.GONE
            textView.text = ""
            return
        }
        textView.text = abs(divValue).toString() + label
        tintDrawable(imageView, divValue <= 0)
    }

    fun tintDrawable(imageView: ImageView, isDown: Boolean) {
        // wrap plus mutate gives this ImageView a drawable whose tint does not spread to other
        // users of the same resource. Down uses mainBgColor and turns the icon 180°, and up uses a
        // fixed colour with no rotation.
        val wrappedDrawable: Drawable = DrawableCompat.wrap(imageView.drawable).mutate()
        if (isDown) {
            DrawableCompat.setTint(wrappedDrawable, imageView.resources.getColor(com.jalralor.common.R.color.mainBgColor))
            imageView.rotation = 180f
        } else {
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#E64B38"))
            imageView.rotation = 0f
        }
        imageView.setImageDrawable(wrappedDrawable)
    }

    fun bindHeaderData(homeHeaderViewHolder: HomeHeaderViewHolder, position: Int) {
        // Throws if DbHelper has no current user. Listeners are set on every bind and replace the
        // previous ones, and each replacement also resets its debounce timer.
        val currentUser = DbHelper.getInstance().currentUser!!
        showUserAvatar(homeHeaderViewHolder.itemView.context, currentUser, homeHeaderViewHolder.ivMore)
        homeHeaderViewHolder.ivMore.setSafeListener {
            clickListener?.onMemberClick()
        }
        homeHeaderViewHolder.itemView.setSafeListener {
            clickListener?.onItemClick(homeHeaderViewHolder.itemView.context.getString(R.string.weight))
        }

        homeHeaderViewHolder.rlBmi.setSafeListener {
            clickListener?.onItemClick("BMI")
        }

        homeHeaderViewHolder.rlBfr.setSafeListener {
            clickListener?.onItemClick(homeHeaderViewHolder.itemView.context.getString(R.string.bfr))
        }

        showDMeasureData(homeHeaderViewHolder)
        showMoreView(homeHeaderViewHolder)

    }

    /**
     * Tries "yyyy-MM-dd HH:mm:ss", then "yyyy/MM/dd", which yields midnight. Input that matches
     * neither, and null or empty input, give "".
     */
    fun showMeasureDate(infoCompleteTime: String?): String {
        if (infoCompleteTime.isNullOrEmpty()) return ""

        val infoCompleteTimeDate = parseDateStrictOrNull(infoCompleteTime, "yyyy-MM-dd HH:mm:ss") ?: run {
            parseDateStrictOrNull(infoCompleteTime, "yyyy/MM/dd") ?: run {
                return ""
            }
        }

        // In this pattern the first 17 characters end at the minutes, so the seconds are dropped.
        // Characters 5 to 16 skip the year and "年": "…-03-05 08:09:10" from the current year
        // becomes "03月05日 08:09".
        val infoCompleteTimeEverString = getFormatTimeString(infoCompleteTimeDate, "yyyy年MM月dd日 HH:mm:ss")
        val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        // Compares the raw input's first four characters, not the parsed date, with the current
        // year.
        if (infoCompleteTime.subSequence(0 until 4) == currentYear) {
            // 同一年不显示年
            return infoCompleteTimeEverString.subSequence(5 until 17).toString()
        } else {
            return infoCompleteTimeEverString.subSequence(0 until 17).toString()
        }
    }

    /**
     * Picks the healthHome entry whose name equals dataName; forEach keeps overwriting, so the
     * last match wins. No config or no match returns null.
     */
    fun getWeightTipsString(level: Int, dataName: String): String? {
        val healthHome = getLinkConfigBean()?.healthHome
        var levelList: List<Level>? = null
        healthHome?.run {
            forEach {
                if (it.name == dataName) {
                    levelList = it.level
                }
            }
        }
        levelList?.let {
            // Clamps the level into the list, e.g. 5 with four entries becomes 3 and -1 becomes 0.
            // The clamped index is at least 0, so a matched entry's level list must not be empty.
            var index = level
            if (index >= it.size) {
                index = it.size - 1
            }
            if (index < 0) {
                index = 0
            }
            return it[index].detail.toString()
        }?: run {
            return null
        }
    }

    /**
     * The levels in the record start at 1, so one is subtracted to index the config. With no
     * body-fat value the weight level is used, and it is forced to 0 when weight is also 0.
     * Otherwise bfrLv 3 selects "bfr" entry 2.
     */
    fun getTipsString(): String? {
        healthMeasureBean?: run {
            return "暂无体重信息，开始健康检测生成体重记录！"
        }

        var weightLv = 0
        var dataName = ""
        healthMeasureBean?.let {
            weightLv = it.weightLv
            val bfr = it.bfr
            val weight = it.weight
            val bfrLv = it.bfrLv

            if (bfr == 0) {
                weightLv--
                dataName = "weight"
                if (weight == 0) {
                    weightLv = 0
                }
            } else {
                weightLv = bfrLv - 1
                dataName = "bfr"
            }
        }

        return getWeightTipsString(weightLv, dataName)
    }

    /**
     * @param type 2 为 BMI，3 为体脂率
     */
    fun showBMI(textView: TextView, type: Int) {
        var level = 0

        // strings[0] holds the value and strings[1] its unit; empty or zero counts as no data.
        val strings = getStringArray(type, healthMeasureBean)
        val firstData = strings[0]
        var currentLevelValue = ""
        if (firstData.isNullOrEmpty() || firstData.toFloat() == 0f) {
            currentLevelValue = "--"
        } else {
            currentLevelValue = "$firstData ${strings[1]}"
        }

        textView.text = currentLevelValue

        level = getDataLevel(type, healthMeasureBean)

        val array = getLevelArray(textView.context.resources, type)

        var textColor = 0
        // getDataLevel starts at 1, so it is normally decremented. Anything at or past the array
        // size clamps to the last entry, e.g. with four labels 2 becomes 1 and 6 becomes 3.
        if (level >= array.size) {
            level = array.size - 1
        } else {
            level--
        }
        if (type == 3) {
            textColor = getBfrLevelColor(level, textView.context)
        } else {
            textColor = getItemLevelColor(level, textView.context)
        }

        // This lookup and the colour run before the no-data check, so the level must index the
        // array even when there is no value.
        val levelText = array[level]
        if (type == 3) {
            getItemBackBfr(level, textView.context)
        } else {
            getItemBackground(level, textView.context)
        }

        // With no data the view is hidden, and otherwise it shows the level name, not the value
        // written earlier.
        if (currentLevelValue == "--") {
            textView.text = ""
            textView.visibility = View.GONE
            return
        }

        textView.visibility = View.VISIBLE
        textView.text = levelText
        textView.setTextColor(textColor)

        // Same faint-tint background as showBmiValueData: 0x14 is alpha 20.
        val drawable = textView.background as GradientDrawable
        drawable.alpha = 0x14
        drawable.setColor(textColor)

    }

    fun showDMeasureData(homeHeaderViewHolder: HomeHeaderViewHolder) {
        // 测量数据
        var infoCompleteTime: String? = null
        // Cleared first so a rebind with no previous record does not keep an old comparison date.
        homeHeaderViewHolder.tvWeightVsLastDate.text = ""
        // No measurement: profile weight is in tenths, and the date falls back from
        // infoCompleteTime to createTime and then to the current time. Comparisons are reset by
        // passing zeros, which hides their arrows.
        healthMeasureBean?: run {
            val currentUser = DbHelper.getInstance().currentUser
            infoCompleteTime = currentUser?.infoCompleteTime
            val createTime = currentUser?.createTime
            var currentBodyWeightValue = "--"
            val weight = currentUser?.weight
            if (weight != null) {
                currentBodyWeightValue = (weight / 10f).toString()
            }

            if (infoCompleteTime.isNullOrEmpty()) {
                if (createTime.isNullOrEmpty()) {
                    infoCompleteTime = getDefaultTimeString(Date())
                } else {
                    infoCompleteTime = createTime
                }
            }
            showCurrentWeightValue(homeHeaderViewHolder, currentBodyWeightValue)
            showEmptyBmiData(homeHeaderViewHolder)
            showBMI(homeHeaderViewHolder.tvHomeBfrLevel, 3)
            setVsDrawable(homeHeaderViewHolder.ivHomeBmiVs, homeHeaderViewHolder.tvBmiPer, 0f, 0f, "")
            setVsDrawable(homeHeaderViewHolder.ivHomeBfrVs, homeHeaderViewHolder.tvBfrPer, 0f, 0f, "%")
            showVaLastValue(0f, 0f, homeHeaderViewHolder.tvWeightVsLast, homeHeaderViewHolder.ivHomeVsLast)

            homeHeaderViewHolder.tvWeightDescription.text = getWeightTipsString(getBmiLevel(getBmiValue()), "weight")
            homeHeaderViewHolder.tvBfrValue.text = "--"
        }
        healthMeasureBean?.let {
            infoCompleteTime = it.generateTime

            showCurrentWeightValue(homeHeaderViewHolder, (it.weight / 10f).toString())

            homeHeaderViewHolder.tvWeightDescription.text = getTipsString()

            // BMI
            val bmi = it.bmi / 10f
            val bfr = it.bfr / 10f

            val numberFormat = getNumberFormat()
            val bmiValue = numberFormat.format(bmi)

            val currentUser = DbHelper.getInstance().currentUser

            // The current user must exist here. A null DAO or fewer than two records leaves
            // previousHealthData null, so no comparison is drawn.
            val historyHealthData = DbHelper.getInstance().healthHistoryDao?.loadAllMeasureData(currentUser!!.userId)
            var previousHealthData: HealthMeasureBean? = null
            if (historyHealthData!= null && historyHealthData.size >= 2) {
                // Index 1 is taken as the previous record, so the list's order decides which
                // record is compared.
                previousHealthData = historyHealthData[1]
            }

            // The zero check uses the formatted string, but the unformatted value is shown, e.g.
            // stored 215 shows "21.5".
            homeHeaderViewHolder.tvBmiValue.text = if (bmiValue.toFloat() == 0f) {
                "--"
            } else {
                bmi.toString()
            }


            // Stored bfr 183 shows "18.3%"; zero shows "--".
            if (bfr == 0f) {
                homeHeaderViewHolder.tvBfrValue.text = "--"
            } else {
                homeHeaderViewHolder.tvBfrValue.text = bfr.toString() + "%"
            }

            previousHealthData?.let { previousHealthData ->

                homeHeaderViewHolder.tvWeightVsLastDate.text = showVsLastMeasureTime(homeHeaderViewHolder.itemView.context, infoCompleteTime!!, previousHealthData.generateTime)

                val bodyWeight = it.weight / 10f
                val lastBodyWeightValue = previousHealthData.weight / 10f
                showVaLastValue(bodyWeight, lastBodyWeightValue, homeHeaderViewHolder.tvWeightVsLast,homeHeaderViewHolder.ivHomeVsLast)

                // A previous record without BMI or body fat skips that comparison, so those views
                // are left as they were before this bind.
                if (previousHealthData.bmi != 0) {
                    // bmiVs
                    setVsDrawable(homeHeaderViewHolder.ivHomeBmiVs, homeHeaderViewHolder.tvBmiPer, bmi, previousHealthData.bmi/10f, "")
                }

                if (previousHealthData.bfr != 0) {
                    setVsDrawable(homeHeaderViewHolder.ivHomeBfrVs, homeHeaderViewHolder.tvBfrPer, bfr, previousHealthData.bfr/10f, "%")
                }

            }
            // Level labels are drawn after the values; body fat goes first, then BMI.
            showBMI(homeHeaderViewHolder.tvHomeBfrLevel, 3)
            showBMI(homeHeaderViewHolder.tvHomeBmiLevel, 2)

        }

        // Shared by both branches: infoCompleteTime is the measurement time or the profile
        // fallback.
        homeHeaderViewHolder.tvMeasureDate.text = showMeasureDate(infoCompleteTime)

    }

    fun showMoreView(viewholder: HomeHeaderViewHolder) {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val bindEquipmentInfos = bindEquipmentInfoDao?.loadAllBindDevices()

        // Default action, overwritten below because a view keeps only its last click listener.
        viewholder.btMore.setSafeListener {
            CommonRouterManger.getInstance().navigationActivity("/module_equipment/AddDeviceActivity")
        }

        var text = "查看更多"

        // With a measurement the button opens more data. Without one it opens device pairing when
        // no device is bound and starts a measurement otherwise, and its label changes.
        healthMeasureBean?.run {
            viewholder.btMore.setSafeListener {
                clickListener?.onMoreItemClick()
            }
            text = "查看更多"

        } ?: run {
            if (bindEquipmentInfos.isNullOrEmpty()) {
                viewholder.btMore.setSafeListener {
                    CommonRouterManger.getInstance().navigationActivity("/module_equipment/AddDeviceActivity")
                }
            } else {
                viewholder.btMore.setSafeListener {
                    clickListener?.toMeasure()
                }
            }
            text = "解锁更多"

        }

        viewholder.btMore.text = text
    }

    fun bindMoreData(viewHolder: HomeMoreItemViewHolder, position: Int) {
        viewHolder.btMoreClick.setSafeListener { clickListener?.onMoreItemClick() }
    }

    fun setDataClickListener(clickListener: OnDataItemClickListener) {
        this.clickListener = clickListener
    }

    /**
     * goalList must be non-null with two entries; the whole row opens the goal screen.
     */
    fun bindGoalData(viewHolder: HomeGoalItemViewHolder, position: Int) {
        val item = goalList!![0]
        showGoalData(item, "kg", viewHolder.tvWeightValue)
        val item2 = goalList!![1]
        showGoalData(item2, "%", viewHolder.tvBodyFatValue)
        viewHolder.itemView.setSafeListener { clickListener?.onGoalItemClick() }
    }

    /**
     * Null and 0 both show "--"; otherwise the value is in tenths, e.g. 605 with "kg" gives
     * "60.5kg".
     */
    fun showGoalData(integer: Int?, label: String, textView: TextView) {
        textView.text = "--"
        integer?.let {
            var dataText = if (it == 0) {
                "--"
            } else {
                (it / 10f).toString() + label
            }
            textView.text = dataText
        }
    }

    /**
     * Every position reports the header type, so only bindHeaderData runs in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return viewTypeHeader
    }

    /**
     * The list holds exactly one row, the header.
     */
    override fun getItemCount(): Int {
        return 1
    }

    // 防抖点击：距上次有效点击不足 400ms 时忽略，tag 含 T6 时上报事件
    private inline fun View.setSafeListener(crossinline block: () -> Unit) {
        val logTag = "FragmentUtils"
        // Captured by this one listener, so each view debounces on its own; the start value 0 lets
        // the first click through.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            // Logs every click, accepted or ignored.
            info(logTag, "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving back, counts as 400 so the click is accepted.
            if ((if (gap < 0L) 400L else gap) >= 400L) {
                // Only accepted clicks restart the 400 ms window.
                lastClick = System.currentTimeMillis()
                val tag = view.tag
                // A view whose tag text contains "T6" also reports that tag through pushEvent
                // before the handler runs.
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                block()
            }
        }
    }
}
