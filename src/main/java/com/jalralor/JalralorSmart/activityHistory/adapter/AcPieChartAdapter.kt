/*
 * Renders one day's sitting-health statistics as a pie chart item with five legend rows. convert
 * turns the five sums into pie entries in a fixed order. It then either shows a no-data
 * placeholder or configures the chart, and finally fills the legend rows from whatever data the
 * chart holds at that point. setLegendLanguage resets each legend row to its plain label before
 * setLegenValue prefixes a percentage, so the two must run in that order on every bind. Slice
 * index, color index, label and legend row all line up by the same position.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.jalralor.JalralorSmart.entiy.SingleDayStatistics
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.health_data.R

import java.text.DecimalFormat

class AcPieChartAdapter: BaseQuickAdapter<SingleDayStatistics, BaseViewHolder>(R.layout.activity_pie_chart) {
    private val TAG = "HistoryDataAdapter"
    /**
     * Formats percentages with one decimal digit and digit grouping, e.g. 100/3 = 33.333...
     * becomes "33.3".
     */
    private var mFormat = DecimalFormat("###,###,##0.0")
    /**
     * Binds one day's statistics: titles, then legend labels, then the five slices, then either
     * the chart or the placeholder, and finally the legend percentages.
     */
    override fun convert(baseViewHolder: BaseViewHolder, data: SingleDayStatistics) {
        val list = ArrayList<PieEntry>()
        baseViewHolder.getView<TextView>(R.id.tvPieTitle).apply {
            // getShowText may return null; the text is replaced only when a localized string
            // exists, otherwise the layout's own text stays.
            getShowText("sitting_healthy_summary", context)?.let {
                text = it
            }
        }
        baseViewHolder.getView<TextView>(R.id.tvPieTitleSub).apply {
            getShowText("sitting_healthy_summary_sub", context)?.let {
                text = it
            }
        }
        // Resets the legend labels first, because setLegenValue at the end prefixes a percentage
        // to whatever text those views hold; without this reset, recycled rows would stack
        // percentages.
        setLegendLanguage(baseViewHolder)
        // Labels follow the same order as the legend rows and the entries added below, and the
        // fallbacks match those in setLegendLanguage.
        val parts = arrayOf(
            getShowText("sitting_healthy_support", context)?:"撑腰护背",
            getShowText("sitting_healthy_out_seat", context)?:"离座活动",
            getShowText("sitting_healthy_sit", context)?:"久坐专注",
            getShowText("sitting_healthy_massage", context)?:"按摩放松",
            getShowText("sitting_healthy_music", context)?:"音乐减压",
        )
        // Five entries are always added, zero ones included, so entry index i stays tied to legend
        // row i. Example: sums 30, 10, 60, null, 0 give values 30, 10, 60, 0, 0.
        addPieValue(data.waistSupportSum, parts[0], list)
        addPieValue(data.offSeatSum, parts[1], list)
        addPieValue(data.onSeatSum, parts[2], list)
        addPieValue(data.massageSum, parts[3], list)
        addPieValue(data.musicSum, parts[4], list)
        val mChart = baseViewHolder.getView<PieChart>(R.id.pieChartAcHistory)
        val mDescription = "图表名称"
        // On a recycled view this removes the previous day's data sets. If the no-data branch
        // follows, the chart's data then has no data sets (or is null on a fresh view), which
        // makes setLegenValue hide every legend row.
        mChart.data?.clearValues()
        val ivNoDataLine = baseViewHolder.getView<ImageView>(R.id.ivNoDataLine)
        val tvNoDataLine = baseViewHolder.getView<TextView>(R.id.tvNoDataLine)
        var sumValue = 0f
        list.forEach {
            sumValue += it.value
        }
        // An all-zero day gives a sum of 0 and shows the placeholder instead of an empty pie.
        if (list.isEmpty() || sumValue==0F){
            mChart.visibility = View.INVISIBLE
            ivNoDataLine.visibility = View.VISIBLE
            tvNoDataLine.visibility = View.VISIBLE
            getShowText("health_trend_empty_data", tvNoDataLine.context)?.let {
                tvNoDataLine.text = it
            }
        }else{
            mChart.visibility = View.VISIBLE
            ivNoDataLine.visibility = View.GONE
            tvNoDataLine.visibility = View.GONE
            val colors =context.resources.getIntArray(R.array.activityColors)
            val dataSet = PieDataSet(list, mDescription)
            dataSet.sliceSpace = 0f

            // Colors are applied by slice index, so the resource array order must match the entry
            // order above.
            dataSet.colors = colors.toList()
            dataSet.yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
            dataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
            //设置数据描述和连接线的颜色
            dataSet.valueLinePart2Length = 1.5f
            dataSet.valueLineWidth = 1f
            dataSet.valueLineColor = Color.WHITE
            var pieData = PieData(dataSet)
            // Slice values and entry labels are not drawn on the chart; the percentages appear
            // only in the legend rows filled by setLegenValue.
            pieData.setDrawValues(false)
            pieData.setValueTextColor(Color.WHITE)
            pieData.setValueTextSize(12f)
            pieData.setValueFormatter(PercentFormatter())
            mChart.data = pieData
            mChart.setDrawEntryLabels(false)

            mChart.holeRadius=ScreenUtils.dip2px(context,24f).toFloat()
            //设置显示成百分比
            mChart.setUsePercentValues(true)
            mChart.setTransparentCircleAlpha(0)
            // Color int 0 is fully transparent, so the hole shows the item background.
            mChart.setHoleColor(0)
            //显示文字颜色
            mChart.setEntryLabelColor(Color.WHITE)
            //起始绘制位置
            mChart.setRotationAngle(280f)
            //显示隐藏表注释部分
            val legend = mChart.legend
            legend.textColor=context.resources.getColor(com.jalralor.common.R.color.mainTextColor)

            legend.horizontalAlignment=Legend.LegendHorizontalAlignment.RIGHT//属性设置水平对齐方式，
            legend.orientation=Legend.LegendOrientation.VERTICAL
            legend.direction=Legend.LegendDirection.LEFT_TO_RIGHT
            // The built-in legend is configured but disabled; the layout's own legend rows are
            // shown instead.
            legend.isEnabled = false
            mChart.setTouchEnabled(false)
            mChart.description.isEnabled = false
        }
        // Runs after both branches and reads the chart's current data rather than list, so the
        // placeholder branch ends up hiding all legend rows.
        setLegenValue(baseViewHolder, mChart.data)

    }

    /**
     * Adds one slice. A null sum counts as 0 rather than being skipped, which keeps the indexes
     * aligned with the legend rows.
     */
    fun addPieValue(integer: Int?, label: String, pieEntryList: ArrayList<PieEntry>) {
        pieEntryList.add(PieEntry((integer?:0).toFloat(), label))
    }


    //设置图例文字
    fun setLegendLanguage(baseViewHolder: BaseViewHolder){
        // Always assigns a value, unlike the titles in convert: a missing localized string falls
        // back to the built-in label, so each bind overwrites any percentage left by an earlier
        // setLegenValue.
        val legend1=baseViewHolder.getView<TextView>(R.id.tvlengend1)
        val legend2=baseViewHolder.getView<TextView>(R.id.tvlengend2)
        val legend3=baseViewHolder.getView<TextView>(R.id.tvlengend3)
        val legend4=baseViewHolder.getView<TextView>(R.id.tvlengend4)
        val legend5=baseViewHolder.getView<TextView>(R.id.tvlengend5)
        getShowText("sitting_healthy_support",legend1.context).let {
            legend1.text=it?:"撑腰护背"
        }

        getShowText("sitting_healthy_out_seat",legend2.context).let {
            legend2.text=it?:"离座活动"
        }
        getShowText("sitting_healthy_sit",legend3.context).let {
            legend3.text=it?:"久坐专注"
        }
        getShowText("sitting_healthy_massage",legend4.context).let {
            legend4.text=it?:"按摩放松"
        }
        getShowText("sitting_healthy_music",legend5.context).let {
            legend5.text=it?:"音乐减压"
        }
    }

    /**
     *设置图例具体数值
     */
    fun setLegenValue(baseViewHolder: BaseViewHolder,data:PieData?) {
        val legend1 = baseViewHolder.getView<TextView>(R.id.tvlengend1)
        val legend2 = baseViewHolder.getView<TextView>(R.id.tvlengend2)
        val legend3 = baseViewHolder.getView<TextView>(R.id.tvlengend3)
        val legend4 = baseViewHolder.getView<TextView>(R.id.tvlengend4)
        val legend5 = baseViewHolder.getView<TextView>(R.id.tvlengend5)
        val lllegend1 = baseViewHolder.getView<LinearLayout>(R.id.llLengend1)
        val lllegend2 = baseViewHolder.getView<LinearLayout>(R.id.llLengend2)
        val lllegend3 = baseViewHolder.getView<LinearLayout>(R.id.llLengend3)
        val lllegend4 = baseViewHolder.getView<LinearLayout>(R.id.llLengend4)
        val lllegend5 = baseViewHolder.getView<LinearLayout>(R.id.llLengend5)
        val legends = mutableListOf<TextView>().apply {
            add(legend1)
            add(legend2)
            add(legend3)
            add(legend4)
            add(legend5)
        }
        val legendsLayout = mutableListOf<LinearLayout>().apply {
            add(lllegend1)
            add(lllegend2)
            add(lllegend3)
            add(lllegend4)
            add(lllegend5)
        }
        // Without data sets every row is hidden, and the label texts are left as setLegendLanguage
        // set them.
        if (data==null||data.dataSets.isNullOrEmpty()) {
            legendsLayout.forEach {
                it.visibility=View.GONE
            }
            return
        }
        val dataSet = data.dataSets[0] as IPieDataSet
        val currentCount = dataSet.entryCount
        // yValueSum is the total of all entry values and is nonzero whenever the chart branch ran;
        // e.g. 30+10+60 = 100 gives 30.0, 10.0 and 60.0 for the first three rows.
        val sum = data.yValueSum
        // Absolute pixel size used only for the "%" sign.
        val textSize = ScreenUtils.dip2px(context,10f)

        for (i in 0 until currentCount){
            val entryForIndex = dataSet.getEntryForIndex(i)
            // A zero slice hides its legend row; e.g. the massage and music rows are hidden when
            // their sums are 0.
            legendsLayout[i].visibility= if (entryForIndex.value==0f) View.GONE else View.VISIBLE
            val percentVal=entryForIndex.value/sum*100f
            val format = mFormat.format(percentVal)
            val textView=legends[i]
            val changeText = SpannableStringBuilder().apply {
                append(format)
                // Arguments are evaluated left to right: start is the length after the number, and
                // end is the length after appending "%", so the span covers only the sign. For
                // "33.3" the span is [4, 5).
                setSpan(AbsoluteSizeSpan(textSize),
                    this.length,
                    append("%").length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The label already in the view follows, giving e.g. "33.3% " plus the label.
                append(" ${textView.text}")
            }
            textView.text = SpannedString(changeText)
        }
    }
}
