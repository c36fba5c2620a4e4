// Stand-in for Play services Tasks (com.google.android.gms.tasks), which is not in the build: told when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
