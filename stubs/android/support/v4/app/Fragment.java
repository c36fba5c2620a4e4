// Stand-in for the support library's Fragment, which arouter-api 1.5.2 checks routed fragments against: the app's are AndroidX ones.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    public void setArguments(Bundle args) {
    }
}
