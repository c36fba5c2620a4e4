// Stand-in for Play services Tasks (com.google.android.gms.tasks), which is not in the build: given a task's exception.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
