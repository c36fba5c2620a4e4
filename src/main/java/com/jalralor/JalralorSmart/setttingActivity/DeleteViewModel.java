/*
 * Holds the state for account deletion: a DeleteRepository client, a deleteResult LiveData that
 * the screen observes, and a coroutine scope whose context joins the IO dispatcher with this
 * model's own job.
 */
package com.jalralor.JalralorSmart.setttingActivity;

import helpers.FileUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalralor.JalralorSmart.entiy.NetResultData;

import coroutine.IODispatcher;
import coroutine.JobBuilder;

import repository.DeleteRepository;

import concurrent.CoroutineContextType;
import concurrent.MainDispatcher;
import concurrent.ViewModelScope;

import z8.u_2;

public final class DeleteViewModel extends ViewModel {

    public final DeleteRepository client;

    public final MutableLiveData<NetResultData<String>> deleteResult;

    public final u_2 job;

    public final ViewModelScope scope;

    public DeleteViewModel() {
        u_2 newJob = JobBuilder.newJob(null, 1);
        this.job = newJob;
        CoroutineContextType dispatcher = MainDispatcher.dispatcher;
        // The scope's context is the IO dispatcher plus the job created above, so the scope holds
        // that same job.
        this.scope = FileUtils.createScope(IODispatcher.instance.plus(newJob));
        this.client = new DeleteRepository();
        // The LiveData starts with no value, so observers get nothing until a result is set or
        // posted.
        this.deleteResult = new MutableLiveData<>();
    }
}
