/*
 * Shows the logged-in user's offline claims as a sectioned, selectable list, with distribution,
 * delete, edit and close controls. onCreate subscribes to the view model's result LiveData, starts
 * the fetch, builds the RecyclerView with OffLineDataAdapter and a decoration that groups rows by
 * section title, and wires the controls and the "ERROR" channel to handlers. The view model comes
 * from ViewModelLazy over this activity's store and default factory, so it outlives configuration
 * changes. updateEmptyState and updateButtonState bring the views back in line with the adapter's
 * data and selectedPositions, and both need the adapter that onCreate assigns.
 */
package com.jalralor.JalralorSmart.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.base.BaseActivity;
import com.jalralor.JalralorSmart.entiy.UserTokenBean;
import com.tencent.mmkv.MMKV;

import delegates.LazyValue;

import functions.ProducerFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import actions.FetchClaimsTask;
import actions.ItemClickHandler;
import actions.ResultObserver;

import common.GlobalEvents;

import handlers.ActionClickListener;
import handlers.ButtonClickListener;
import handlers.EventObserver;
import handlers.ViewClickListener;

import runtime.KotlinIntrinsics;
import runtime.ReflectionFactory;

import coroutines.CoroutineContextType;
import coroutines.ViewModelScope;
import coroutines.MainDispatcher;

import launcher.CoroutineLauncher;

import dispatch.IODispatcher;

// 离线数据

public final class OffLineDataActivity extends BaseActivity {
    //声明变量,将默认值设置为0
    public final LazyValue viewModel$delegate;
    public final String tag;
    public boolean isEditMode;
    /**
     * Assigned in onCreate. Each reader below checks it, calls
     * throwUninitializedPropertyAccessException naming offLineDataAdapter, and then throws if it
     * is still null, so none of them may run before onCreate.
     */
    public OffLineDataAdapter adapter;
    public int pendingPosition;
    public static final int DEFAULT_CODE = 0;
    public OffLineDataActivity() {
        super();
        //获取viewModelStore和与OfflineDataViewModel兼容的工厂构造一个ViewModelLazy
        ProducerFunction storeProducer = new ViewModelStoreGetter(this);
        // ViewModelLazy resolves the view model on its first getValue, not here. When the
        // constructor runs, the activity is not yet attached, so its ViewModelStore and default
        // factory cannot be read, and both are therefore passed as producers.
        this.viewModel$delegate = new ViewModelLazy(ReflectionFactory.kotlinClass(OfflineDataViewModel.class), storeProducer, new DefaultFactoryGetter(this));
        this.tag = "OffLineDataActivity";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_offline_data);
        //监听状态并更新
        this.getViewModel().distributionResult.observe(this, new ResultObserver(this, 1));
        this.getViewModel().claimResult.observe(this, new ResultObserver(this, 0));

        // The fetch starts before the adapter exists. Its results arrive through LiveData, which
        // delivers only after onStart, and by then this method has already assigned the adapter.
        this.fetchOfflineData();
        //创建布局管理器，并绑定到控件中
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.adapter = new OffLineDataAdapter();
        ArrayList emptyList = new ArrayList<>();
        OffLineDataAdapter adapter = this.adapter;
        if (adapter == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
            throw null;
        } else {
            adapter.s(emptyList);
            adapter = this.adapter;
            if (adapter == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
                throw null;
            } else {

                adapter.e = new ItemClickHandler(this);
                // findViewCached returns null for an id that is missing from
                // activity_offline_data, so every id used here must exist in that layout.
                RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.recyclerViewOffLine);
                recyclerView.setLayoutManager(layoutManager);
                adapter = this.adapter;
                if (adapter == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
                    throw null;
                } else {
                    recyclerView.setAdapter(adapter);
                    //增加分割线等样式
                    OfflineDataItemDecoration offlineDataItemDecoration = new OffLineDataActivity$init$offlineDataItemDecoration$1(this);
                    ((RecyclerView) this.findViewCached(R.id.recyclerViewOffLine)).addItemDecoration(offlineDataItemDecoration);
                    // 设置分配按钮点击事件
                    ((Button) this.findViewCached(R.id.btOffLineDistribution)).setOnClickListener(new ButtonClickListener(this, 5));

                    // 设置删除按钮点击事件
                    Button button = (Button)this.findViewCached(R.id.btOffLineDelete);
                    button.setOnClickListener(new ActionClickListener(this, 4));

                    // 设置关闭按钮点击事件
                    ImageView imageView = (ImageView)this.findViewCached(R.id.ivCancel);
                    imageView.setOnClickListener((it_2) ->{
                        this.finish();
                    });

                    // 设置编辑按钮点击事件
                    Button button_edit = (Button)this.findViewCached(R.id.tvEditConfirm);
                    button_edit.setOnClickListener(new ViewClickListener(this, 4));
                    GlobalEvents.holder.instance.channel("ERROR").observe(this, new EventObserver(this, 9));
                }
            }
        }
    }
    /**
     * The first call creates or fetches the OfflineDataViewModel in this activity's
     * ViewModelStore, and later calls return the same instance.
     */
    public final OfflineDataViewModel getViewModel() {
        return (OfflineDataViewModel)this.viewModel$delegate.getValue();
    }
    /**
     * Reads the login result stored under "KEY_LoginResult_Bean" in the default MMKV instance and
     * launches FetchClaimsTask with it. Results come back through the view model's LiveData rather
     * than a return value.
     */
    public final void fetchOfflineData(){
        //获取已取得的用户数据
        UserTokenBean userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean.class);
        if(userTokenBean != null){
            Integer userId = userTokenBean.getUserId();
            KotlinIntrinsics.checkNotNull(userId);
            userTokenBean.setUserId(userId);
        }
        if(userTokenBean != null){
            userTokenBean.setToken(userTokenBean.getToken());
        }
        OfflineDataViewModel viewModel = this.getViewModel();
        KotlinIntrinsics.checkNotNull(userTokenBean);
        Objects.requireNonNull(viewModel);
        // 在viewModel的作用域中启动离线数据请求
        ViewModelScope scope = viewModel.scope;
        CoroutineContextType dispatcher = MainDispatcher.dispatcher;
        // The task runs on IODispatcher inside the view model's scope. It is cancelled when the
        // view model is cleared (onCleared cancels the scope's job), not when this activity is
        // merely recreated.
        CoroutineLauncher.launch(scope, IODispatcher.instance, 0, new FetchClaimsTask(viewModel, userTokenBean, null), 2, null);

    }
    /**
     * With no data it hides the edit button (INVISIBLE keeps its space) and removes llOffLine from
     * the layout (GONE). Otherwise it refreshes all rows and shows both views again. Call it after
     * the adapter's data changes.
     */
    public final void updateEmptyState() {
        OffLineDataAdapter adapter = this.adapter;
        if (adapter == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
            throw null;
        } else {
            if (adapter.getData().size() == 0) {
                adapter = this.adapter;
                if (adapter == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
                    throw null;
                }

                adapter.u(null);
                adapter = this.adapter;
                if (adapter == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
                    throw null;
                }

                adapter.t(R.layout.include_empty_view);
                ((Button)this.findViewCached(R.id.tvEditConfirm)).setVisibility(View.INVISIBLE);
                ((LinearLayout)this.findViewCached(R.id.llOffLine)).setVisibility(View.GONE);
            } else {
                adapter = this.adapter;
                if (adapter == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
                    throw null;
                }
                // Rebinds every visible row so the selection marks and section headers match the
                // current data.
                adapter.notifyDataSetChanged();
                Button button = (Button)this.findViewCached(R.id.tvEditConfirm);
                button.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = (LinearLayout)this.findViewCached(R.id.llOffLine);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The delete and distribution buttons are enabled exactly when selectedPositions has at least
     * one entry. Call this after every selection change, because nothing else here re-evaluates
     * them.
     */
    public final void updateButtonState() {
        OffLineDataAdapter adapter = this.adapter;
        boolean enabled;
        if(adapter == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("offLineDataAdapter");
            throw null;
        } else {
            if (adapter.selectedPositions.size() != 0) {
                enabled = true;
                ((Button)this.findViewCached( R.id.btOffLineDelete)).setEnabled(enabled);
                ((Button)this.findViewCached(R.id.btOffLineDistribution)).setEnabled(enabled);
            } else {
                enabled = false;
                ((Button)this.findViewCached(R.id.btOffLineDelete)).setEnabled(enabled);
                ((Button)this.findViewCached(R.id.btOffLineDistribution)).setEnabled(enabled);
            }
        }
    }
    /**
     * Same memoising lookup as UserInfoActivity. Hits are cached by id in viewCache, and misses
     * are searched for again on each call.
     */
    public View findViewCached(int id) {
        Map cache = this.viewCache;
        Integer key = id;
        View result = (View)cache.get(key);
        if (result == null) {
            View view = this.findViewById(id);
            if (view != null) {
                result = view;
                cache.put(key, view);
            } else {
                result = null;
            }
        }

        return result;
    }
    /**
     * A field initialiser, so the map exists before onCreate's first lookup.
     */
    public Map<Integer, View> viewCache=(Map)(new LinkedHashMap());

}
