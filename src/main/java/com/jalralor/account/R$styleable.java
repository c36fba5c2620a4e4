/*
 * Lists the attribute identifiers of VerificationCodeInputView in one int array. It also holds one
 * int index constant per attribute, giving that attribute's position in the array. The indexes run
 * from 0 to 16 over the 17 array entries, and each array value is one above the one before.
 */
package com.jalralor.account;

public final class R$styleable {
    /**
     * This field has no initializer, so Java sets it to 0, the array's first position.
     */
    public static int VerificationCodeInputView_vciv_et_auto_foucs;
    public static int VerificationCodeInputView_vciv_et_background = 1;
    public static int VerificationCodeInputView_vciv_et_cursor_color = 2;
    public static int VerificationCodeInputView_vciv_et_cursor_height = 3;
    public static int VerificationCodeInputView_vciv_et_cursor_width = 4;
    public static int VerificationCodeInputView_vciv_et_foucs_background = 5;
    public static int VerificationCodeInputView_vciv_et_height = 6;
    public static int VerificationCodeInputView_vciv_et_inputType = 7;
    public static int VerificationCodeInputView_vciv_et_number = 8;
    public static int VerificationCodeInputView_vciv_et_spacing = 9;
    public static int VerificationCodeInputView_vciv_et_text_color = 10;
    public static int VerificationCodeInputView_vciv_et_text_size = 11;
    public static int VerificationCodeInputView_vciv_et_underline_default_color = 12;
    public static int VerificationCodeInputView_vciv_et_underline_focus_color = 13;
    public static int VerificationCodeInputView_vciv_et_underline_height = 14;
    public static int VerificationCodeInputView_vciv_et_underline_show = 15;
    public static int VerificationCodeInputView_vciv_et_width = 16;
    /**
     * Index and array line up by position: VerificationCodeInputView_vciv_et_text_size is 11, and
     * element 11 is 2130969905.
     */
    public static int[] VerificationCodeInputView = {2130969894, 2130969895, 2130969896, 2130969897, 2130969898,
            2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907,
            2130969908, 2130969909, 2130969910};
}
