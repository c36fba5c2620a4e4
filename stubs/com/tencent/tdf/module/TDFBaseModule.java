// Stand-in for Tencent TDF (com.tencent.tdf.module), which is not in the build: the base of a native module.
package com.tencent.tdf.module;

public class TDFBaseModule {
    public TDFBaseModule(TDFModuleContext context) {
    }
}
