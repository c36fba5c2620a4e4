/*
 * Hosts the user profile editor and closes when the cancel icon is tapped. On first creation it
 * reads the current User from the app database, hands it to a new UserInfoEditFragment under the
 * argument key "param1", and places that fragment in frame_layout. findViewCached memoises
 * findViewById results in viewCache, so repeated lookups of the same id are map hits.
 */
package com.jalralor.JalralorSmart.mainPage.settingPage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.base.BaseActivity;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.entiy.User;
import com.jalralor.JalralorSmart.member.UserInfoEditFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import datasource.DataSource;
import datasource.LiveDataSource;

public final class UserInfoActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public UserInfoActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_info);

        // 当前界面非初次创建时不恢复fragment
        if (savedInstanceState == null) {

            //准备数据
            DbHelper.DbHelperCompanion companion = DbHelper.DbHelperCompanion.INSTANCE;
            DataSource userDataSource = DbHelper.DbHelperCompanion.database.userDataSource();
            // When the database gives no userDataSource, user stays null and the fragment receives
            // a null "param1". Otherwise the source is cast to LiveDataSource to read the user.
            User user = userDataSource==null? null: ((LiveDataSource) userDataSource).getUser();
            //直接使用用户数据创建userInfoEditFragment
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            Fragment userInfoEditFragment = new UserInfoEditFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param1", user);
            userInfoEditFragment.setArguments(bundle);
            // commitNow runs the replace synchronously, so the fragment is attached before
            // onCreate goes on. On recreation the guard above skips this block because the
            // FragmentManager restores the earlier fragment itself.
            fragmentTransaction.replace(R.id.frame_layout, userInfoEditFragment).commitNow();
        }

        // 处理取消按钮点击事件
        ((ImageView) this.findViewCached(R.id.ivCancel)).setOnClickListener((view) -> {
            // Ends the activity without setting any result.
            this.finish();
        });
    }


    /**
     * Returns the view for id and calls findViewById only on the first request. A miss (null) is
     * not cached, so an id that is absent from the layout is searched for again on every call.
     */
    public View findViewCached(int id) {
        Map cache = this.viewCache;
        View result = (View) cache.get(id);
        if (result == null) {
            View view = this.findViewById(id);
            if (view != null) {
                result = view;
                cache.put(id, view);
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Views are keyed by id. Nothing here removes entries, so they stay for the activity's
     * lifetime.
     */
    public Map<Integer, View> viewCache = (Map) (new LinkedHashMap());
}
