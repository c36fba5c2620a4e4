/*
 * Pager adapter that fakes endless scrolling by reporting the list size times a loop multiplier
 * and mapping each page back into the list; every page inflates a fresh gender layout.
 */
package com.jalralor.JalralorSmart.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;

import com.jalralor.account.R;

import java.util.List;

public class GenderPageAdapter extends PagerAdapter {
  private List myItemList;
  /**
   * Shared by all instances; three items give 1500 pages.
   */
  public static int mLooperCount = 500;//轮播倍数

  public GenderPageAdapter(List myItemList) {
    this.myItemList = myItemList;
  }

  @Override
  public int getCount() {
    // A single item is not multiplied, so it cannot be swiped; a null or empty list gives 0 pages.
    if (myItemList != null && myItemList.size() == 1) {
      return 1;
    } else {
      return getRealCount() * mLooperCount;
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Three items: position 1501 maps to index 1.
    position %= getRealCount();//映射到真实数据中的位置
    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.first_gender, null);
    Button btGenderMale = view.findViewById(R.id.btGenderMale);
    btGenderMale.setClipToOutline(true);
    container.addView(view);
    return view;
  }

  private int getRealCount() {
    return myItemList == null ? 0 : myItemList.size();
  }
}
