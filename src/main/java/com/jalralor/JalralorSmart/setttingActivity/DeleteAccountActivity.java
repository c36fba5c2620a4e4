/*
 * Shows the delete-account screen and wires its controls to listener objects built with this
 * activity. The view model comes from a ViewModelLazy that builds it on the first getValue() from
 * this activity's ViewModelStore and default factory. The activity observes the view model's
 * deleteResult LiveData, and views are looked up through a per-activity id cache.
 */
package com.jalralor.JalralorSmart.setttingActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelLazy;

import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.base.BaseActivity;

import stdlib.LazyValue;

import java.util.LinkedHashMap;
import java.util.Map;

import handlers.ActionClickListener;

import runtime.ReflectionFactory;

import callbacks.ResultObserver;

import callbacks.ViewClickListener;

public final class DeleteAccountActivity extends BaseActivity {

    public final LazyValue viewModel$delegate;
    public static final int $stable = 0;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public DeleteAccountActivity() {
        ViewModelFactoryProvider factoryProducer = new ViewModelFactoryProvider(this);
        // The class reference, the store producer and the factory producer are all bound to this
        // activity; no view model exists until getValue() is first called in onCreate.
        this.viewModel$delegate = new ViewModelLazy<>(ReflectionFactory.getOrCreateKotlinClass(DeleteViewModel.class), new ViewModelStoreProvider(this), factoryProducer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findCachedView runs, because otherwise findViewById
        // returns null and calling setOnClickListener on that result throws a
        // NullPointerException.
        setContentView(2131492921);
        ((DeleteViewModel) this.viewModel$delegate.getValue()).deleteResult.observe(this, new ResultObserver(this, 13));
        ((ImageView) findCachedView(R.id.ivCancel)).setOnClickListener(new ActionClickListener(this, 7));
        ((Button) findCachedView(R.id.btDeleteAccount)).setOnClickListener(new ViewClickListener(this, 9));
    }

    /**
     * Calls findViewById only on the first request for an id and stores the hit. A null result is
     * returned but not stored, so an absent view is looked up again on the next call.
     */
    public View findCachedView(int i10) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i10));
        if (view == null) {
            View findViewById = findViewById(i10);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i10), findViewById);
            view = findViewById;
        }
        return view;
    }
}
