/*
 * Shows one of three activity trend views (week, month, all) inside a child container, switched by
 * a radio group. Each selection posts a range keyword to an activity-scoped ViewModel and then
 * calls startTransaction, which hides the cached children, shows the requested one, or creates and
 * adds it on first use. Created children are kept in fragmentList, which is rebuilt from the child
 * fragment manager when the view is restored from saved state.
 */
package com.jalralor.JalralorSmart

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import com.jalralor.JalralorSmart.activityHistory.AcHistoryWeekFragment
import com.jalralor.JalralorSmart.activityHistory.ActivityAllFragment
import com.jalralor.JalralorSmart.activityHistory.ActivityTodayViewModel
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.utils.findFragment
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.hideFragment
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.FragmentAcTrendBinding

class AcTrendFragment : BaseFragment<FragmentAcTrendBinding>(FragmentAcTrendBinding::inflate) {
    private var FRAGMENT_WEEK = 0
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Scoped to the host activity, so every fragment of that activity that reads trendDateType
     * sees the same range.
     */
    val activityViewModel: ActivityTodayViewModel by activityViewModels()
    private val TAG="AcTrendFragment"
    private var FRAGMENT_MONTH = 1
    private var FRAGMENT_ALL = 2
    private var currentFragment = FRAGMENT_WEEK
    private var fragmentList : ArrayList<Fragment> = ArrayList()
    companion object {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both parameters stay null when no arguments bundle was set.
            param1 = it.getString("param1")
            param2  = it.getString("param2")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null){
            // After recreation the manager has already restored the children, so they become the
            // cache instead of starting from an empty list.
            fragmentList = childFragmentManager.fragments as ArrayList<Fragment>
        }
        init()
    }
    fun init(){
        getShowText("common_week",binding.rbAcTrendWeek.context)?.let {
            binding.rbAcTrendWeek.text = it
        }
        getShowText("common_month",binding.rbAcTrendMonth.context)?.let {
            binding.rbAcTrendMonth.text = it
        }
        getShowText("sitting_healthy_all",binding.rbAcTrendAll.context)?.let {
            binding.rbAcTrendAll.text = it
        }
        binding.rgAcTrend.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbAcTrendAll->{
                    // postValue delivers the value to observers on the main thread at a later
                    // point, not during this listener.
                    activityViewModel.trendDateType.postValue("ALL")
                    startTransaction(fragmentList, FRAGMENT_ALL)
                }
                R.id.rbAcTrendMonth->{
                    activityViewModel.trendDateType.postValue("MONTH")
                    startTransaction(fragmentList, FRAGMENT_MONTH)
                }
                else->{
                    activityViewModel.trendDateType.postValue("WEEK")
                    startTransaction(fragmentList, FRAGMENT_WEEK)
                }
            }
        }
        // Runs on every view creation, so the week tab is shown by default.
        startTransaction(fragmentList, FRAGMENT_WEEK)
    }
    fun startTransaction(fragmentList: ArrayList<Fragment> , index: Int){
        currentFragment = index
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()

        hideFragment(transaction, fragmentList)
        // Passes the index and list to findFragment; on a null result the child is created below.
        val fragment: Fragment? = findFragment(index, fragmentList)
        if (fragment != null){
            transaction.show(fragment)
        }else{
            // Week and month share AcHistoryWeekFragment with argument 0 or 1; any other index,
            // such as 2, yields ActivityAllFragment.
            val fragment =  when(index){
                FRAGMENT_WEEK->{
                    AcHistoryWeekFragment.newInstance(0)//周
                }
                FRAGMENT_MONTH->{
                    AcHistoryWeekFragment.newInstance(1)//月
                }
                else->{
                    ActivityAllFragment.newInstance("","")//全部
                }
            }
            fragmentList.add(fragment)
            // The tag is the index as text, for example "1" for the month view.
            transaction.add(R.id.frameLayout,fragment,index.toString())
        }
        // Commits even after state has been saved; such a change may be lost if the fragment is
        // restored.
        transaction.commitAllowingStateLoss()
    }
}
