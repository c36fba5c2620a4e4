/*
 * Shows one health measurement on a detail screen, chosen by a position index from 0 to 11.
 * newInstance stores the measurement as JSON with its position, and init decodes it once the view
 * exists. init then fills the screen in a fixed order: getDataTips (which also sets the progress
 * bar through getLevelTips and setProgress), showDataValueText, showDataLevel, the icon and
 * content, and last showHealthDetailText. Each text comes from getHealthDetailText when it returns
 * a value, and from string array resources otherwise. Position indexes both the bean fields and
 * the resource arrays, so all of them must keep the same 0–11 order.
 */
package com.jalralor.JalralorSmart.dataDetail

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.appendSpace
import com.jalralor.JalralorSmart.utils.getBmiValue
import com.jalralor.JalralorSmart.utils.getHealthDetailText
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getNumberFormat
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowWeightLabel
import com.jalralor.JalralorSmart.utils.getShowWeightValue
import com.jalralor.JalralorSmart.utils.getStringArray
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.DataDetailFragmentBinding

class DataDetailFragment : BaseFragment<DataDetailFragmentBinding>(
    DataDetailFragmentBinding::inflate
) {

    private var viewModel: DataDetailViewModel? = null
    private val TAG = "DataDetailFragment"
    /**
     * Decoded from the arguments in init. When it is null, showDataValueText reads the current
     * user instead, and getDataTips uses level 0, so no tips are shown.
     */
    private var healthMeasureBean: HealthMeasureBean? = null
    /**
     * Set in init before any other step. getLevelTips reads this field rather than a parameter, so
     * it must already hold the current index.
     */
    private var position = 0

    companion object {
        /**
         * The two bundle keys must match the ones init reads with requireArguments. init
         * dereferences the JSON string with !!, so it must be present.
         */
        fun newInstance(dataGson: String, position: Int): DataDetailFragment {
            val fragment = DataDetailFragment()
            val bundle = Bundle().apply {
                putInt("KEY_DATA_POSITION", position)
                putString("KEY_DATA_String", dataGson)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so viewModel is still null while init runs.
        viewModel = ViewModelProvider(this).get(DataDetailViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * 初始化界面
     */
    fun init() {
        // Position is read first because getDataTips, showDataValueText, showDataLevel and the
        // array lookups below all index by it.
        position = requireArguments().getInt("KEY_DATA_POSITION")
        val vm = requireArguments().getString("KEY_DATA_String")!!
        val type = object : TypeToken<HealthMeasureBean>() {}.type
        healthMeasureBean = Gson().fromJson(vm, type)
        val icons = getResourcesImageArray(requireContext(), R.array.dataDetail_iconIds)
        val contents = resources.getStringArray(R.array.dataDetailContents)
        // getDataTips also updates DataProgressView through setProgress, so the bar is set even
        // when the returned tip is empty.
        val tips = getDataTips(position)
        showDataValueText(position)
        showDataLevel(position)
        // icons and contents must each have at least position + 1 entries, or indexing throws.
        binding!!.ivDataDetailTop.setImageResource(icons[position])
        binding!!.tvDataDetailContent.text = contents[position]
        // The stroke and bottom panel are hidden together when there is no tip. Level 0 and
        // positions with no tips array both give an empty tip.
        binding!!.viewDetailStroke.visibility =
            if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
        binding!!.viewDetailBottom.visibility =
            if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
        val params = binding!!.viewDetailBottom.layoutParams as RelativeLayout.LayoutParams
        // Only position 4 shows rlWaterTips, so the bottom panel's margin grows from 40dp to 91dp
        // to leave room for it.
        if (position == 4) {
            params.bottomMargin = ScreenUtils.dip2px(context, 91f)
            binding!!.rlWaterTips.visibility = View.VISIBLE
        } else {
            params.bottomMargin = ScreenUtils.dip2px(context, 40f)
            binding!!.rlWaterTips.visibility = View.GONE
        }
        binding!!.tvDataDetailBottom.text = tips
        // This runs after the content text is set from the resource array, so any detail text it
        // finds replaces that text.
        showHealthDetailText(position)
    }

    fun showHealthDetailText(position: Int) {
        val beanHealthDetailText = getHealthDetailText(position)
        if (beanHealthDetailText != null) {
            val name = beanHealthDetailText.description
            val key = getLanguageKey(beanHealthDetailText.descriptionKey)
            val keyInfo = getLanguageKey(beanHealthDetailText.infoKey)
            // Tries the text for the language key first and falls back to the plain description.
            // The info line is filled the same way.
            binding!!.tvDataDetailContent.text = getShowText(key) ?: name
            binding!!.tvWaterTips.text = getShowText(keyInfo) ?: beanHealthDetailText.info
        }
    }

    /**
     * 获取当前等级的提示
     */
    fun getLevelTips(value: Int, currentLevel: Int, tipsArrayId: Int?): String {
        // The progress bar is updated before the level check, so it is set even when no tip is
        // returned.
        setProgress(value, currentLevel)
        var tips: String
        // Level 0 means no rating. A null array id comes from positions 1, 5, 9 and 11, which have
        // no tips array.
        if (currentLevel == 0 || tipsArrayId == null) {
            tips = ""
            Log.i(TAG, "getLevelTips: NoData")
        } else {
            val beanHealthDetailText = getHealthDetailText(position)
            val tipArr: Array<String>
            // Without detail text the tips come from the resource array. With it, each level entry
            // gives its localized detail, then its raw detail, then an empty string.
            if (beanHealthDetailText == null) {
                tipArr = resources.getStringArray(tipsArrayId)
            } else {
                tipArr = beanHealthDetailText.level?.map {
                    getShowText(getLanguageKey(it.detailKey)) ?: it.detail ?: ""
                }?.toTypedArray()?:emptyArray()
            }
            // Levels start at 1, so level n uses index n − 1. Levels above the last index use the
            // last entry. With 3 tips, level 2 gives index 1, and level 3 or 5 gives index 2.
            if (tipArr.isEmpty()) {
                tips = ""
            } else if (currentLevel > tipArr.size - 1) {
                tips = tipArr[tipArr.size - 1]
            } else {
                tips = tipArr[currentLevel - 1]
            }
        }
        return tips
    }

    /**
     * 根据当前等级显示对应的进度
     */
    fun setProgress(value: Int, currentLevel: Int) {
        // A zero value forces the bar to 0 whatever level was reported.
        if (value == 0) {
            binding!!.DataProgressView.setValue(0)
        } else {
            binding!!.DataProgressView.setValue(currentLevel)
        }
    }

    /**
     * 显示各个对应的等级
     */
    fun showDataLevel(position: Int) {
        val beanHealthDetailText = getHealthDetailText(position)

        // These default labels stay only when there is no detail text and the position has no case
        // below, for example 12.
        var progressData = arrayOf<String>("偏低", "正常", "偏高")
        if (beanHealthDetailText == null) {
            when (position) {
                0 -> {
                    progressData = resources.getStringArray(R.array.weight_level_array)
                }
                1 -> {
                    progressData = resources.getStringArray(R.array.hr_level_array)
                }
                2 -> {
                    progressData = resources.getStringArray(R.array.bmi_level_array)
                }
                3 -> {
                    progressData = resources.getStringArray(R.array.bfr_level_array)
                }
                4 -> {
                    progressData = resources.getStringArray(R.array.water_level_array)
                }
                5 -> {
                    progressData = resources.getStringArray(R.array.musle_level_array)
                }
                6 -> {
                    progressData = resources.getStringArray(R.array.visceralfat_level_array)
                }
                7 -> {
                    progressData = resources.getStringArray(R.array.bmr_level_array)
                }
                8 -> {
                    progressData = resources.getStringArray(R.array.PROTEINRATE_level_array)
                }
                9 -> {
                    progressData = resources.getStringArray(R.array.SUBFAT_level_array)
                }
                10 -> {
                    progressData = resources.getStringArray(R.array.bone_level_array)
                }
                11 -> {
                    progressData = resources.getStringArray(R.array.age_level_array)
                }
            }
        } else {
            // Labels come from each level's type key, falling back to its raw type. A null level
            // list gives an empty array.
            progressData = beanHealthDetailText.level?.map {
                getShowText(getLanguageKey(it.typeKey)) ?: it.type ?: ""
            }?.toTypedArray()?:emptyArray()
        }
        // The position is passed with the labels, so the progress view receives both.
        binding!!.DataProgressView.setData(progressData, position)
    }

    /**
     * 显示数据对对应的值
     */
    fun showDataValueText(position: Int) {
        // With no bean, only positions 0 and 2 are filled, from the current user. Other positions
        // keep whatever text the view already had.
        if (healthMeasureBean == null) {
            val user = DbHelper.getInstance().currentUser
            when (position) {
                0 -> {
                    val weight = user?.weight
                    // The stored weight is divided by 10 before getShowWeightValue converts it. A
                    // stored 655 becomes 65.5.
                    val arr = if (weight != null) {
                        arrayOf(
                            getShowWeightValue(weight / 10f).toString(),
                            getShowWeightLabel(requireContext())
                        )
                    } else null
                    arr?.let {
                        // Builds the value, then a 6dp gap, then the unit label. Only the label
                        // gets the 14dp size span, because the span starts at the length measured
                        // after the gap.
                        binding!!.tvDataDetailValue.text = SpannableStringBuilder().apply {
                            append(arr[0])
                            appendSpace(ScreenUtils.dip2px(this@DataDetailFragment.context, 6f))
                            val span = AbsoluteSizeSpan(
                                ScreenUtils.dip2px(this@DataDetailFragment.context, 14f)
                            )
                            val index = length
                            append(arr[1])
                            setSpan(span, index, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }.let {
                            // The builder is copied into a SpannedString, so the view holds text
                            // that cannot be changed later.
                            SpannedString(it)
                        }
                    }
                }
                2 -> {
                    binding!!.tvDataDetailValue.text = getNumberFormat().format(getBmiValue())
                }
            }
        } else {
            val context = requireContext()
            val strArr = getStringArray(context, position, healthMeasureBean)
            // The first entry is the number and the second is its label. An empty or zero number
            // shows "--" instead of "0 kg"-style text.
            if (strArr[0].isNullOrEmpty() || strArr[0].toFloat() == 0f) {
                binding!!.tvDataDetailValue.text = "--"
            } else {
                val span = SpannableStringBuilder().apply {
                    append(strArr[0])
                    appendSpace(ScreenUtils.dip2px(context, 6f))
                    val span = AbsoluteSizeSpan(ScreenUtils.dip2px(context, 14f))
                    val index = length
                    append(strArr[1])
                    setSpan(span, index, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }.let {
                    SpannedString(it)
                }
                binding!!.tvDataDetailValue.text = span
            }
        }
    }

    /**
     * 获取当前数据的建议
     * @param position 当前数据项的位置
     * @return 建议
     */
    fun getDataTips(position: Int): String {
        // Each position picks its value and level from the bean, plus a tips array where one
        // exists. Positions 1, 5, 9 and 11 leave tipsArrayId null, so they never get a tip.
        var value: Int
        var currentLevel: Int
        var tipsArrayId: Int? = null
        if (healthMeasureBean != null) {
            when (position) {
                0 -> {
                    value = healthMeasureBean!!.weight
                    currentLevel = healthMeasureBean!!.weightLv
                    tipsArrayId = R.array.weightTips
                }

                1 -> {
                    value = healthMeasureBean!!.heartRate
                    currentLevel = healthMeasureBean!!.heartRateLv
                }

                2 -> {
                    value = healthMeasureBean!!.bmi
                    currentLevel = healthMeasureBean!!.bmiLv
                    tipsArrayId = R.array.bmiTips
                }
                3 -> {
                    value = healthMeasureBean!!.bfr
                    currentLevel = healthMeasureBean!!.bfrLv
                    tipsArrayId = R.array.bodyFatTips
                }
                4 -> {
                    value = healthMeasureBean!!.pbw
                    currentLevel = healthMeasureBean!!.pbwLv
                    tipsArrayId = R.array.waterRateTips
                }
                5 -> {
                    value = healthMeasureBean!!.rom
                    currentLevel = healthMeasureBean!!.romLv
                }

                6 -> {
                    value = healthMeasureBean!!.vat
                    currentLevel = healthMeasureBean!!.vatLv
                    tipsArrayId = R.array.visceralfatTips
                }
                7 -> {
                    value = healthMeasureBean!!.bmr
                    currentLevel = healthMeasureBean!!.bmrLv
                    tipsArrayId = R.array.bmrTips
                }
                8 -> {
                    value = healthMeasureBean!!.pr
                    currentLevel = healthMeasureBean!!.prLv
                    tipsArrayId = R.array.proteinrateTips
                }

                9 -> {
                    value = healthMeasureBean!!.sfm
                    currentLevel = healthMeasureBean!!.sfmLv
                }
                10 -> {
                    value = healthMeasureBean!!.boneMass
                    currentLevel = healthMeasureBean!!.boneMassLv
                    tipsArrayId = R.array.boneAssTips
                }
                11 -> {
                    value = healthMeasureBean!!.bodyAge
                    currentLevel = healthMeasureBean!!.ageLv
                }
                else -> {
                    value = 0
                    currentLevel = 0
                }
            }
        } else {
            value = 0
            currentLevel = 0
        }
        // Passing value and level on lets getLevelTips set the progress bar and pick the tip in
        // one call.
        return getLevelTips(value, currentLevel, tipsArrayId)
    }
}
