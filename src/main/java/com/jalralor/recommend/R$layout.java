/*
 * Maps each layout resource name of this module to an int id. As with the view ids, the fields are
 * static but non-final, so their values are read at run time rather than inlined.
 */
package com.jalralor.recommend;

public final class R$layout {
    public static int activity_product_detail = 2131558535;

    public static int activity_recommend = 2131558539;

    public static int activity_recommend_main = 2131558540;

    public static int activity_recommend_rank_all = 2131558541;

    public static int fragment_recommend_hot = 2131558719;

    public static int recommend_banner_home_item = 2131558980;

    public static int recommend_best_item = 2131558981;

    public static int recommend_featured_item = 2131558982;

    public static int recommend_hot_ind_adapter = 2131558983;

    public static int skeleton_feature = 2131559002;

    public static int skeleton_hot = 2131559004;
}
