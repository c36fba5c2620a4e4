// Stand-in for Play services Tasks (com.google.android.gms.tasks), which is not in the build: given a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
