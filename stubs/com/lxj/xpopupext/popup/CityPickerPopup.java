// Stand-in for XPopupExt (com.lxj.xpopupext), which is not served here: province/city/area wheels with a search box.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopupext.R;
import com.lxj.xpopupext.view.WheelOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The places come from the library's own asset province.json (stubs/assets, packed with the app's assets as a
 * library's are):
 * [{"name": province, "city": [{"name": city, "area": [area, ...]}, ...]}, ...]. Without it the wheels are empty.
 */
public class CityPickerPopup extends BottomPopupView {
    protected TextView btnCancel, btnConfirm, tvCurName;
    protected View rlCity;
    protected RecyclerView recyclerViewQuery;
    protected WheelOptions wheelOptions;
    public String curName;
    protected List<String> options1Items = new ArrayList<>();
    protected List<List<String>> options2Items = new ArrayList<>();
    protected List<List<List<String>>> options3Items = new ArrayList<>();

    public CityPickerPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadPlaces();
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        TextView[] bar = Pickers.sheet(column, null, null, null, popupInfo.borderRadius);
        btnCancel = bar[0];
        btnConfirm = bar[2];
        btnCancel.setOnClickListener(v -> dismiss());
        // Confirm only closes the popup here and reports no choice. XPopupExt's city picker passes
        // the chosen province, city and area to its listener.
        btnConfirm.setOnClickListener(v -> dismiss());
        int pad = XPopupUtils.dp2px(context, 16);
        EditText search = new EditText(context);
        search.setId(R.id.edit_query);
        search.setSingleLine();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showQueryCity(s.toString());
            }
        });
        column.addView(search);
        tvCurName = new TextView(context);
        tvCurName.setPadding(pad, pad / 2, pad, pad / 2);
        rlCity = tvCurName;
        column.addView(rlCity);
        recyclerViewQuery = new RecyclerView(context);
        recyclerViewQuery.setVisibility(GONE);
        column.addView(recyclerViewQuery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, XPopupUtils.dp2px(context, 200)));
        LinearLayout row = new LinearLayout(context);
        column.addView(row);
        WheelView[] wheels = new WheelView[3];
        for (int i = 0; i < 3; i++) {
            wheels[i] = Pickers.wheel(row, 0xFFD5D5D5, WheelView.DividerType.FILL, 2.4f, 0xFF2A2A2A, false, false, "", 7);
        }
        wheelOptions = new WheelOptions(wheels[0], wheels[1], wheels[2], options1Items, options2Items, options3Items);
        setImplView(column);
    }

    /** Called as the search text changes. */
    public void showQueryCity(String text) {
    }

    private void loadPlaces() {
        try (InputStream in = getContext().getAssets().open("province.json")) {
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) read += in.read(bytes, read, bytes.length - read);
            JSONArray provinces = new JSONArray(new String(bytes, "UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                options1Items.add(province.getString("name"));
                List<String> cities = new ArrayList<>();
                List<List<String>> areas = new ArrayList<>();
                JSONArray cityArray = province.getJSONArray("city");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    cities.add(city.getString("name"));
                    List<String> cityAreas = new ArrayList<>();
                    JSONArray areaArray = city.getJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) cityAreas.add(areaArray.getString(k));
                    areas.add(cityAreas);
                }
                options2Items.add(cities);
                options3Items.add(areas);
            }
        } catch (java.io.FileNotFoundException e) {
            // No place list in this build.
        } catch (Exception e) {
            throw new IllegalStateException("province.json", e);
        }
    }
}
