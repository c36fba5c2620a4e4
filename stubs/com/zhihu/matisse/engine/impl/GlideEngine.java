// Stand-in for Matisse (com.zhihu.matisse), which is not served here: the thumbnail loader choice (the system picker draws its own).
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
