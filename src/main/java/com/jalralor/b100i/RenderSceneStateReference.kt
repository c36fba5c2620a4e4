package com.jalralor.b100i


//renderSceneState的函数引用(3个参数，无返回值)
internal class RenderSceneStateReference(fragment: HomeB100iFragment) :
    Function3<Boolean, Int, Int, Unit> by fragment::renderSceneState
