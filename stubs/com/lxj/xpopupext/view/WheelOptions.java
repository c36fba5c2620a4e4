// Stand-in for XPopupExt (com.lxj.xpopupext), which is not served here: three linked wheels (province, city, area).
package com.lxj.xpopupext.view;

import com.contrarywind.view.WheelView;
import com.lxj.xpopupext.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelOptions {
    private final WheelView wheel1, wheel2, wheel3;
    private final List<String> options1;
    private final List<List<String>> options2;
    private final List<List<List<String>>> options3;

    public WheelOptions(WheelView wheel1, WheelView wheel2, WheelView wheel3, List<String> options1,
                        List<List<String>> options2, List<List<List<String>>> options3) {
        this.wheel1 = wheel1;
        this.wheel2 = wheel2;
        this.wheel3 = wheel3;
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        wheel1.setOnItemSelectedListener(index -> setCurrentItems(index, 0, 0));
        wheel2.setOnItemSelectedListener(index -> setCurrentItems(wheel1.getCurrentItem(), index, 0));
        setCurrentItems(0, 0, 0);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        wheel1.setCurrentItem(option1);
        option1 = wheel1.getCurrentItem();
        List<String> cities = option1 < options2.size() ? options2.get(option1) : new ArrayList<>();
        wheel2.setAdapter(new ArrayWheelAdapter<>(cities));
        wheel2.setCurrentItem(option2);
        option2 = wheel2.getCurrentItem();
        List<String> areas = option1 < options3.size() && option2 < options3.get(option1).size()
                ? options3.get(option1).get(option2) : new ArrayList<>();
        wheel3.setAdapter(new ArrayWheelAdapter<>(areas));
        wheel3.setCurrentItem(option3);
    }

    public int[] getCurrentItems() {
        return new int[]{wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem()};
    }
}
