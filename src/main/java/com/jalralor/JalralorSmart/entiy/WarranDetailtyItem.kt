/*
 * A nullable key and value pair, compared on both through data-class equality.
 */
package com.jalralor.JalralorSmart.entiy

data class WarranDetailtyItem(val key:String?=null,val value:String?=null)
