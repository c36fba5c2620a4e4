/*
 * Wraps renderSceneState as a three-argument function of the selection flag, tint color and scene,
 * and forwards every call unchanged.
 */
package com.jalralor.module_c300i.home

internal class SceneStateRenderer(
    private val fragment: HomeC300iFragment,
) : Function3<Boolean, Int, Int, Unit> {
    override fun invoke(selected: Boolean, tintColor: Int, scene: Int) {
        fragment.renderSceneState(selected, tintColor, scene)
    }
}
