// Stand-in for Tencent TDF (com.tencent.tdf.module), which is not in the build: the context a module is created with.
package com.tencent.tdf.module;

public class TDFModuleContext {
}
