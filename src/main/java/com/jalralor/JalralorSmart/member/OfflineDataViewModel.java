/*
 * Holds the offline-claims screen's state across configuration changes. Three LiveData fields
 * carry the network results for claims, distribution and deletion, and a DataRepository is kept
 * for requests. scope runs on IODispatcher under its own job, and onCleared cancels that job, so
 * coroutines launched in scope, such as the activity's fetch, stop when the view model is
 * discarded.
 */
package com.jalralor.JalralorSmart.member;

import utils.FileUtils;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.jalralor.JalralorSmart.entiy.ClaimResultBean;
import com.jalralor.JalralorSmart.entiy.NetResultData;

import dispatch.IODispatcher;
import dispatch.JobFactory;

import repository.DataRepository;

import runtime.KotlinIntrinsics;

import coroutines.CoroutineContextType;
import coroutines.ViewModelScope;
import coroutines.MainDispatcher;
import coroutines.JobHandle;

public final class OfflineDataViewModel extends AndroidViewModel {
    public final JobHandle job;
    public final ViewModelScope scope;
    public final DataRepository  repository;
    /**
     * Coroutines in scope run on IO threads, and LiveData.setValue is main-thread only, so results
     * from them must be published with postValue.
     */
    public MutableLiveData<NetResultData<ClaimResultBean>> claimResult = new MutableLiveData();
    public MutableLiveData<NetResultData<String>> distributionResult = new MutableLiveData();
    public MutableLiveData<NetResultData<String>> deleteResult = new MutableLiveData();


    public OfflineDataViewModel(Application application) {
        super(application);
        KotlinIntrinsics.checkNotNullParameter(application, "application");
        // The parent of every coroutine launched in scope. Cancelling it cancels them all.
        job = JobFactory.newJob(null, 1);
        CoroutineContextType dispatcher = MainDispatcher.dispatcher;
        // Adding job to IODispatcher makes each coroutine started in scope a child of job, running
        // off the main thread.
        scope =FileUtils.createScope( IODispatcher.instance.plus(job));
        repository = new DataRepository();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops any claim, distribution or delete work still running once the owning screen is
        // gone for good.
        job.cancel(null);
    }
}
