package com.jalralor.JalralorSmart.entiy

/**
 * The rows of the account and security page, in the order of AccountSecureActivity.getSettingTitle.
 */
enum class AccountSecureItemPosition {
    Secure_Phone,
    Secure_Password,
    Secure_BindWechat,
    Secure_BindQQ,
    Secure_BindSina,
    Secure_DeleteAccount
}
