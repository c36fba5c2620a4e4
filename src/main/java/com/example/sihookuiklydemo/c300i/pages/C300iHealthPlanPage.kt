/*
 * Shows four health plan cards, marks each card done or not done for today, and tags the card
 * recommended for the current time of day. created fills the card list once. pageDidAppear calls
 * initHealthPlan on every appearance. initHealthPlan reads the plan records stored under a userId
 * + macAddress key, keeps today's records in finishPlanList, and sets recommendPosition through
 * isShowRecommend. body draws one card per list item with healthPlanItemView. Tapping a card opens
 * C300iHealthPlanDetailPage with the card's title and index. Cards are matched to
 * healthPlanTitleCn and timeArray only by index, so all three must keep the same order.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.bean.HealthPlanBean
import com.example.sihookuiklydemo.bean.HealthPlanBeanEncode
import com.example.sihookuiklydemo.c300i.c300iModle.C300iHealthPlanItem
import com.example.sihookuiklydemo.log.configureChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.module.ICalendar
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

@Page("C300iHealthPlanPage")
class C300iHealthPlanPage : BasePager() {
    /**
     * Filled once in created with four cards; position i here is read against healthPlanTitleCn[i]
     * and the time slot starting at timeArray[i].
     */
    val c300iHealthPlanList by observableList<C300iHealthPlanItem>() //健康计划item 节点
    /**
     * Fixed Chinese names compared with HealthPlanBean.name to pick the done badge; titles come
     * from getLanguage, so the on-screen language does not change this match.
     */
    private var healthPlanTitleCn = arrayOf("唤醒", "减压", "理疗", "助眠")
    /**
     * Rebuilt on each appearance from stored records whose date equals today's yyyy-MM-dd string.
     */
    val finishPlanList by observableList<HealthPlanBean>() //今天完成的计划列表
    /**
     * -1 means no card shows the recommend tag; otherwise it holds a card index from 0 to 3.
     */
    var recommendPosition by observable(-1) //推荐位置
    /**
     * Each entry is the start of a slot as minutes since midnight, e.g. 390 = 6:30 and 1261 =
     * 21:01; slot i runs from timeArray[i] up to but not including timeArray[i + 1], and the last
     * slot wraps past midnight.
     */
    private var timeArray = arrayOf(390, 631, 961, 1261) //推荐时间点（当天分钟数）

    override fun created() {
        super.created()
        this.configureChairLogPageName("HealthPlanPage")
        val params = pagerData.params
        KLog.i("deviceinfo", "" + params)
        if (params != null) {
            val nightMode = params.optInt("NightMode")
            KLog.i("深色模式", "$nightMode ")

            params.optJSONObject("bindDeviceInfo")
        }
        // Cards are added in a fixed order; each title and subtitle is looked up with getLanguage
        // using a key and Chinese default text.
        c300iHealthPlanList.add(
            C300iHealthPlanItem(
                "healthplan_1.webp",
                getLanguage("device_c300i_healthplan_mode1_title", "唤醒"),
                getLanguage(
                    "device_c300i_healthplan_mode1_subtitle", "缓解疲劳、唤醒身体活力、缓解腰部疼痛、预防腰椎疾病"
                ), false, false
            )
        )
        c300iHealthPlanList.add(
            C300iHealthPlanItem(
                "healthplan_2.webp",
                getLanguage("device_c300i_healthplan_mode2_title", "减压"),
                getLanguage(
                    "device_c300i_healthplan_mode2_subtitle", "镇静安神、缓解焦虑、预防抑郁、促进血液循环"
                ), true, false
            )
        )
        c300iHealthPlanList.add(
            C300iHealthPlanItem(
                "healthplan_3.webp",
                getLanguage("device_c300i_healthplan_mode3_title", "理疗"),
                getLanguage(
                    "device_c300i_healthplan_mode3_subtitle", "缓解腰间盘突出症、改善腰肌劳损、减轻腰部炎症、缓解腰部疼痛"
                ), false, true
            )
        )

        c300iHealthPlanList.add(
            C300iHealthPlanItem(
                "healthplan_4.webp",
                getLanguage("device_c300i_healthplan_mode4_title", "助眠"),
                getLanguage("device_c300i_healthplan_mode4_subtitle", "镇静安神、宁心静气、改善睡眠质量"),
                false,
                false
            )
        )

    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        // Runs on every appearance, not only once in created, so records saved while the page was
        // hidden are picked up when it shows again.
        initHealthPlan()
    }

    /**
     * 初始化
     */
    fun initHealthPlan() {
        val krCalendarModule = this.acquireModule<CalendarModule>("KRCalendarModule")
        val kTime = krCalendarModule.newCalendarInstance(0)

        val nowDate = kTime.timeInMillis()

        // This string must match the stored HealthPlanBean.date format exactly, or the filter
        // below finds nothing.
        val format = krCalendarModule.formatTime(nowDate, "yyyy-MM-dd")

        // Cleared first so repeated appearances do not add the same records twice; with no stored
        // data the list stays empty and every card shows the not-started badge.
        finishPlanList.clear()
        val healthPlanList = getHealthPlanData()
        healthPlanList?.let { hpList ->
            val findList = hpList.filter { hp -> hp.date == format }

            finishPlanList.addAll(findList)
        }

        val length = healthPlanTitleCn.size
        // Reset before the loop, which keeps the last index that matches. The four slots are
        // disjoint and together cover the whole day, so exactly one index matches: at 22:00 (t =
        // 1320) only index 3 does.
        recommendPosition = -1

        for (i in 0 until length) {
            val isRecommend = isShowRecommend(i)
            if (isRecommend) recommendPosition = i
        }

    }

    /**
     * 是否显示推荐,判断当前时间 左闭右开
     */
    fun isShowRecommend(i: Int): Boolean {
        val now =
            (this.acquireModule<CalendarModule>("KRCalendarModule")).newCalendarInstance()

        val t =
            now.get(ICalendar.Field.HOUR_OF_DAY) * 60 + now.get(ICalendar.Field.MINUS) //获取当前时间的分钟数
        // Index 3 needs an OR test because its slot wraps past midnight; handling it separately
        // also keeps the else branch from reading timeArray[4]. Only 0 to 3 are valid arguments.
        if (i == 3) {
            return if (t < timeArray[0] || t >= timeArray[3]) {
                true
            } else {
                false
            }
        } else {
            return if (timeArray[i] <= t && t < timeArray[i + 1]) {
                true
            } else {
                false
            }
        }
    }

    /**
     * 获取健康计划数据
     */
    fun getHealthPlanData(): ArrayList<HealthPlanBean>? {
        // userId+MacAddress+HealthPlan，存储健康计划相关字段

        val params = this.pageData.params
        // Missing params give userId 0 and an empty macAddress, and the key is still built from
        // them.
        val userId = params?.optInt("userId") ?: 0
        val macAddress = params?.optJSONObject("bindDeviceInfo")?.optString("macAddress") ?: ""

        // For example, userId 12 and macAddress "AB" give the key "12ABHealthPlan".
        val key = "${userId}${macAddress}HealthPlan"

        var healthPlanList: ArrayList<HealthPlanBean>? = null

        var saveObject: JSONObject? = null
        // Any exception while reading storage is swallowed, so unreadable data behaves the same as
        // no data.
        try {
            saveObject =
                (this.acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")).getObject(
                    key
                )
        } catch (e: java.lang.Exception) {
        }
        // Returns null when the object or its "HealthPlan" array is missing, and an empty list
        // when the array is empty; callers treat both as no records.
        val jsonArray = saveObject?.optJSONArray("HealthPlan")
        if (jsonArray != null) {
            val length = jsonArray.length()

            healthPlanList = ArrayList()

            for (i in 0 until length) {
                val json = jsonArray.optJSONObject(i)
                // Entries that are not JSON objects are skipped.
                if (json != null) {
                    // The entry is decoded once for the log and again for the list.
                    KLog.i("getHealthPlanData", " ${HealthPlanBeanEncode().decode(json)} ")
                    healthPlanList.add(HealthPlanBeanEncode().decode(json))
                }
            }
        }

        return healthPlanList

    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {

            attr {
                backgroundColor(ctx.theme.colors.background)
                flexDirectionColumn()
                alignItemsCenter()
                // On OhOs the page adds the navigation bar height as top padding.
                if (ctx.pagerData.isOhOs()) {
                    padding(top = ctx.pagerData.navigationBarHeight)
                }
            }

            NavBar {
                attr {
                    title = getLanguage(
                        "device_c300i_healthplan_title", "健康计划"
                    )
                    rightIconShow = false
                    isDarkMode = ctx.isNightMode()
                }
                event {
                    // The back button closes the whole page through the router.
                    onClick {
                        (ctx.acquireModule<RouterModule>("KRRouterModule")).closePage()

                    }
                }
            }

            // The index is passed so each card can look up its Chinese name and its recommend
            // state by position.
            vforIndex({ ctx.c300iHealthPlanList }) { item, index, count ->
                ctx.healthPlanItemView(item, index)()
            }

        }
    }

    /**
     * Builds one 150-high card: a background image, then the status badge, the title, the optional
     * recommend tag and the subtitle, each placed with absolute positioning on top of the image.
     */
    fun healthPlanItemView(
        c300iHealthPlanItem: C300iHealthPlanItem,
        position: Int
    ): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    height(150f)
                    width(ctx.pagerData.pageViewWidth - 30f)
                    marginTop(10f)
                    borderRadius(20f)
                    flexDirectionColumn()
                }
                event {
                    click {
                        KLog.i("点击了健康计划项", "${c300iHealthPlanItem.textTitle}")

                        // The logged plan number is 1-based, so the first card logs "1".
                        ctx.logChairAction(
                            "HealthPlanItemClick_HealthPlanTracking",
                            mapOf("Plan" to "${position + 1}")
                        )

                        val params = ctx.pagerData.params
                        // TITLE_NAME gets the localized title and savePlanName gets the 0-based
                        // card index; both are put into pagerData.params before it is handed to
                        // the detail page.
                        params.put("TITLE_NAME", c300iHealthPlanItem.textTitle)
                        params.put("savePlanName", position)
                        ctx.prepareLogPageParams(params)
                        ctx.acquireModule<RouterModule>("KRRouterModule")
                            .openPage("C300iHealthPlanDetailPage", params)
                    }
                }
                Image {
                    attr {
                        height(150f)
                        width(ctx.pagerData.pageViewWidth - 30f)
                        borderRadius(20f)
                        src(ImageUri.commonAssets(c300iHealthPlanItem.backgroundImage))
                    }
                }
                Image {
                    attr {
                        positionAbsolute()
                        height(24f)
                        width(51f)
                        // Pushes the badge to the card's right edge: page width minus the 30 card
                        // inset, minus the 51 badge width, minus a 10 gap; a width of 375 gives
                        // 284.
                        marginLeft(ctx.pagerData.pageViewWidth - 30f - 51 - 10f)
                        marginTop(10f)

                        //获取当前计划是否在今天完成列表中
                        val groupBy = ctx.finishPlanList.groupBy {
                            it.name
                        }

                        // A name with no records today gives a null group, which counts as unused
                        // and shows the not-started image; one or more records show the started
                        // image.
                        val unused = groupBy[ctx.healthPlanTitleCn[position]]?.isEmpty() ?: true

                        if (unused) {
                            src(ImageUri.commonAssets("healthPlan_no_start.png"))
                        } else {
                            src(ImageUri.commonAssets("healthPlan_start.png"))
                        }

                    }
                }
                Text {
                    attr {
                        positionAbsolute()
                        height(20f)
                        width(ctx.pagerData.pageViewWidth - 30f - 30f)
                        marginLeft(15f)
                        marginTop(40f)
                        fontSize(15f)
                        color(Color.WHITE)
                        text(c300iHealthPlanItem.textTitle)
                    }
                }

                // The condition is reactive, so only the card whose index equals recommendPosition
                // shows the tag, and -1 hides it on every card.
                vif({ ctx.recommendPosition == position }) {
                    Text {
                        attr {
                            positionAbsolute()
                            height(20f)
                            lineHeight(20f)
                            width(32f)
                            marginLeft(85f - 25f)
                            marginTop(40f)
                            fontSize(10f)
                            textAlignCenter()
                            backgroundColor(ctx.theme.colors.red)
                            borderRadius(5f)
                            color(Color.WHITE)
                            text(
                                getLanguage(
                                    "region_select_recommend", "推荐"
                                )
                            )
                        }
                    }
                }


                Text {
                    attr {
                        positionAbsolute()
                        height(30f)
                        // This width is 20 narrower than the title width, so the subtitle wraps
                        // before reaching the card's right edge.
                        width(ctx.pagerData.pageViewWidth - 30f - 30f - 20f)
                        marginLeft(15f)
                        marginTop(70f)
                        fontSize(14f)
                        color(Color.WHITE)
                        text(c300iHealthPlanItem.textContent)
                    }
                }

            }
        }
    }


}
