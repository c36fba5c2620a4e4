// Stand-in for BlurView 3.x (eightbitlab.com.blurview), which is not served here: the blur algorithm choice.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
