/*
 * A list entry whose itemType lets a multi-type adapter choose its layout; music is declared
 * outside the constructor, so equals, hashCode and copy ignore it.
 */
package com.jalralor.JalralorSmart.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FavMusicItem constructor(
    override val itemType: Int
) : MultiItemEntity {
    var music: JalralorMusic? = null
}
