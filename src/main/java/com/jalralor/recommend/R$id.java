/*
 * Maps each view name of this module's layouts to an int resource id. The fields are listed in
 * alphabetical order of name, and their values rise strictly, so no two fields share a value. The
 * fields are static but not final, so they are not compile-time constants. Code reading them gets
 * the value at run time instead of having it inlined, and they cannot serve as switch case labels.
 */
package com.jalralor.recommend;

public final class R$id {
    /**
     * Names are matched exactly, so pairs such as ivRecommendHot1 and ivRecommendHot2, or rlHot1
     * and rlHot2, are separate ids even though they differ only in a suffix.
     */
    public static int bannerHome = 2131361942;

    public static int btToAll = 2131362112;

    public static int btToBuy = 2131362114;

    public static int frameLayout = 2131362397;

    public static int ivDetail = 2131362531;

    public static int ivFeatured = 2131362564;

    public static int ivFeaturedSk = 2131362565;

    public static int ivHotInd = 2131362615;

    public static int ivMask = 2131362633;

    public static int ivProduct = 2131362684;

    public static int ivProductDetailCancel = 2131362686;

    public static int ivProductListCancel = 2131362687;

    public static int ivProductSk = 2131362688;

    public static int ivProductTrophy = 2131362689;

    public static int ivRecommendBest = 2131362694;

    public static int ivRecommendHot1 = 2131362695;

    public static int ivRecommendHot2 = 2131362696;

    public static int ivRecommendPopular = 2131362697;

    public static int ivRecommendSkeleton = 2131362698;

    public static int ivRecommendSkeleton2 = 2131362699;

    public static int recyclerViewBest = 2131363186;

    public static int recyclerViewHome = 2131363210;

    public static int recyclerViewHot = 2131363215;

    public static int rlHot1 = 2131363326;

    public static int rlHot2 = 2131363327;

    public static int rlRecommendPopular = 2131363349;

    public static int rlSales = 2131363353;

    public static int tvDetailSub = 2131363731;

    public static int tvDetailTitle = 2131363732;

    public static int tvProductAllTitle = 2131364016;

    public static int tvRecommendHot1 = 2131364032;

    public static int tvRecommendHot2 = 2131364033;

    public static int tvRecommendHotSub1 = 2131364034;

    public static int tvRecommendHotSub2 = 2131364035;

    public static int tvRecommendHotTitle = 2131364036;

    public static int tvRecommendSaleTitle = 2131364037;

    public static int tvRecommendSub = 2131364038;

    public static int tvRecommendTitle = 2131364039;

    public static int viewPagerFeatured = 2131364325;

    public static int viewPagerPopular = 2131364329;
}
