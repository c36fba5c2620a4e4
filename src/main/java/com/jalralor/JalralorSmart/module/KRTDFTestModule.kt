/*
 * Declares a TDF module that passes its context to the base class and adds nothing else.
 */
package com.jalralor.JalralorSmart.module

import com.tencent.tdf.module.TDFBaseModule
import com.tencent.tdf.module.TDFModuleContext

class KRTDFTestModule(context: TDFModuleContext?) : TDFBaseModule(context){

    companion object

}
