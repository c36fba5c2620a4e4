/*
 * Empty abstract base for multi-item adapter entities; subclasses supply the item type.
 */
package com.jalralor.JalralorSmart.userInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class MemberInfoMultiItemEntity implements MultiItemEntity {


}
