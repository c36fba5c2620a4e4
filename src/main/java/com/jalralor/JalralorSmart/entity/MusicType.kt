package com.jalralor.JalralorSmart.entity

/**
 * 音乐计划分类
 * @list     typeCode  	  音乐类型code  	  string
typeName 	音乐类型名称 	string
typeIntroduce 音乐类型描述 	string
 */
data class MusicType(val typeCode: String?,val typeIntroduce: String?,val typeName: String?) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore these keys.
     */
    var typeNameKey: String? = null
    var typeIntroduceKey: String? = null
}
