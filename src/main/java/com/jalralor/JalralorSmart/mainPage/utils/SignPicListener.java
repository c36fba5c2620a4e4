/*
 * Callback pair reporting either the end of a download, where handling may throw
 * FileNotFoundException, or its failure.
 */
package com.jalralor.JalralorSmart.mainPage.utils;

import java.io.FileNotFoundException;

public interface SignPicListener {
    void downLoadFinish() throws FileNotFoundException;

    void onError(Throwable e);
}
