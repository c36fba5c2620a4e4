package com.jalralor.JalralorSmart.entiy

/**
 * The rows of the warranty form, in the order of WarrantyAddActivity.getAddTitle.
 */
enum class WarrantyAddItemPosition {
    WarrantyAdd_SN,
    WarrantyAdd_CHANNEL,
    WarrantyAdd_DATE,
    WarrantyAdd_REGION,
    WarrantyAdd_ORDERNUMBER,
    WarrantyAdd_CONTACT,
    WarrantyAdd_PROOF
}
