package com.dravilor.material.subtitlecollapsingtoolbarlayout;

public final class R {

  public static final class anim {}

  public static final class animator {}

  public static final class attr {
    public static int subtitleCollapsingToolbarLayoutStyle = 0x7f040465;
  }

  public static final class bool {}

  public static final class color {}

  public static final class dimen {
    public static int design_appbar_elevation = 0x7f070080;
  }

  public static final class drawable {}

  public static final class id {
    public static int view_offset_helper = 0x7f0a09f6;
  }

  public static final class integer {}

  public static final class interpolator {}

  public static final class layout {}

  public static final class plurals {}

  public static final class string {}

  public static final class style {
    public static int TextAppearance_Design_SubtitleCollapsingToolbar_ExpandedSubtitle = 0x7f1301f8;
    public static int TextAppearance_Design_SubtitleCollapsingToolbar_ExpandedTitle = 0x7f1301f9;
    public static int Widget_Design_SubtitleCollapsingToolbar = 0x7f130358;
  }

  public static final class styleable {
    public static int SubtitleCollapsingToolbarLayout_collapsedSubtitleTextAppearance = 0;
    public static int SubtitleCollapsingToolbarLayout_collapsedSubtitleTextColor = 1;
    public static int SubtitleCollapsingToolbarLayout_collapsedTitleGravity = 2;
    public static int SubtitleCollapsingToolbarLayout_collapsedTitleTextAppearance = 3;
    public static int SubtitleCollapsingToolbarLayout_collapsedTitleTextColor = 4;
    public static int SubtitleCollapsingToolbarLayout_contentScrim = 5;
    public static int SubtitleCollapsingToolbarLayout_expandedSubtitleTextAppearance = 6;
    public static int SubtitleCollapsingToolbarLayout_expandedSubtitleTextColor = 7;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleGravity = 8;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleMargin = 9;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleMarginBottom = 10;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleMarginEnd = 11;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleMarginStart = 12;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleMarginTop = 13;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleTextAppearance = 14;
    public static int SubtitleCollapsingToolbarLayout_expandedTitleTextColor = 15;
    public static int SubtitleCollapsingToolbarLayout_forceApplySystemWindowInsetTop = 16;
    public static int SubtitleCollapsingToolbarLayout_scrimAnimationDuration = 17;
    public static int SubtitleCollapsingToolbarLayout_scrimVisibleHeightTrigger = 18;
    public static int SubtitleCollapsingToolbarLayout_statusBarScrim = 19;
    public static int SubtitleCollapsingToolbarLayout_subtitle = 20;
    public static int SubtitleCollapsingToolbarLayout_subtitleExtraMultilineHeightEnabled = 21;
    public static int SubtitleCollapsingToolbarLayout_subtitleMaxLines = 22;
    public static int SubtitleCollapsingToolbarLayout_title = 23;
    public static int SubtitleCollapsingToolbarLayout_titleCollapseMode = 24;
    public static int SubtitleCollapsingToolbarLayout_titleEnabled = 25;
    public static int SubtitleCollapsingToolbarLayout_titleExtraMultilineHeightEnabled = 26;
    public static int SubtitleCollapsingToolbarLayout_titleMaxLines = 27;
    public static int SubtitleCollapsingToolbarLayout_titlePositionInterpolator = 28;
    public static int SubtitleCollapsingToolbarLayout_toolbarId = 29;
    public static int[] ActionBar = {
      0x7f04004d, 0x7f040054, 0x7f040055, 0x7f040137,
      0x7f040138, 0x7f040139, 0x7f04013a, 0x7f04013b,
      0x7f04013c, 0x7f040164, 0x7f040176, 0x7f040177,
      0x7f040199, 0x7f04020a, 0x7f040211, 0x7f040219,
      0x7f04021a, 0x7f04021e, 0x7f04022b, 0x7f040248,
      0x7f0402bb, 0x7f040344, 0x7f04037b, 0x7f040386,
      0x7f040387, 0x7f04045f, 0x7f04046a, 0x7f0404e0,
      0x7f0404ef
    };
    public static int[] ActionBarLayout = {
      0x010100b3
    };
    public static int[] ActionMenuItemView = {
      0x0101013f
    };
    public static int[] ActionMenuView = {};
    public static int[] ActionMode = {
      0x7f04004d, 0x7f040054, 0x7f0400e6, 0x7f04020a,
      0x7f04046a, 0x7f0404ef
    };
    public static int[] ActivityChooserView = {
      0x7f0401af, 0x7f040234
    };
    public static int[] AlertDialog = {
      0x010100f2, 0x7f0400a4, 0x7f0400a5, 0x7f0402b0,
      0x7f0402b1, 0x7f04033c, 0x7f040421, 0x7f04042d
    };
    public static int[] AnimatedStateListDrawableCompat = {
      0x0101011c, 0x01010194, 0x01010195, 0x01010196,
      0x0101030c, 0x0101030d
    };
    public static int[] AnimatedStateListDrawableItem = {
      0x010100d0, 0x01010199
    };
    public static int[] AnimatedStateListDrawableTransition = {
      0x01010199, 0x01010449, 0x0101044a, 0x0101044b
    };
    public static int[] AppBarLayout = {
      0x010100d4, 0x0101048f, 0x01010540, 0x7f040199,
      0x7f0401b0, 0x7f0402a6, 0x7f0402a7, 0x7f040453
    };
    public static int[] AppBarLayoutStates = {
      0x7f04044d, 0x7f04044e, 0x7f040450, 0x7f040451
    };
    public static int[] AppBarLayout_Layout = {
      0x7f0402a3, 0x7f0402a4, 0x7f0402a5
    };
    public static int[] AppCompatImageView = {
      0x01010119, 0x7f040443, 0x7f0404de, 0x7f0404df
    };
    public static int[] AppCompatSeekBar = {
      0x01010142, 0x7f0404d8, 0x7f0404d9, 0x7f0404da
    };
    public static int[] AppCompatTextHelper = {
      0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
      0x01010170, 0x01010392, 0x01010393
    };
    public static int[] AppCompatTextView = {
      0x01010034, 0x7f040046, 0x7f040047, 0x7f040048,
      0x7f040049, 0x7f04004a, 0x7f040184, 0x7f040185,
      0x7f040186, 0x7f040187, 0x7f040189, 0x7f04018a,
      0x7f04018b, 0x7f04018c, 0x7f04019d, 0x7f0401d4,
      0x7f0401f4, 0x7f0401fe, 0x7f040263, 0x7f0402a9,
      0x7f040497, 0x7f0404c8
    };
    public static int[] AppCompatTheme = {
      0x01010057, 0x010100ae, 0x7f040001, 0x7f040002,
      0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006,
      0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a,
      0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000f,
      0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013,
      0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017,
      0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b,
      0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f,
      0x7f040020, 0x7f040021, 0x7f040026, 0x7f040030,
      0x7f040031, 0x7f040032, 0x7f040033, 0x7f040045,
      0x7f040087, 0x7f04009d, 0x7f04009e, 0x7f04009f,
      0x7f0400a0, 0x7f0400a1, 0x7f0400a7, 0x7f0400a8,
      0x7f0400b8, 0x7f0400c1, 0x7f0400f5, 0x7f0400f6,
      0x7f0400f7, 0x7f0400f9, 0x7f0400fa, 0x7f0400fb,
      0x7f0400fc, 0x7f04010d, 0x7f04010f, 0x7f04011d,
      0x7f040146, 0x7f040172, 0x7f040173, 0x7f040174,
      0x7f040179, 0x7f04017e, 0x7f040190, 0x7f040191,
      0x7f040196, 0x7f040197, 0x7f040198, 0x7f040219,
      0x7f040229, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae,
      0x7f0402af, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4,
      0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8,
      0x7f0402b9, 0x7f0402ba, 0x7f04035f, 0x7f040360,
      0x7f040361, 0x7f04037a, 0x7f04037c, 0x7f04038c,
      0x7f04038e, 0x7f04038f, 0x7f040390, 0x7f0403fd,
      0x7f040400, 0x7f040401, 0x7f040402, 0x7f040437,
      0x7f040438, 0x7f040474, 0x7f0404ae, 0x7f0404b0,
      0x7f0404b1, 0x7f0404b2, 0x7f0404b4, 0x7f0404b5,
      0x7f0404b6, 0x7f0404b7, 0x7f0404bd, 0x7f0404be,
      0x7f0404f2, 0x7f0404f3, 0x7f0404f5, 0x7f0404f6,
      0x7f040544, 0x7f040554, 0x7f040555, 0x7f040556,
      0x7f040557, 0x7f040558, 0x7f040559, 0x7f04055a,
      0x7f04055b, 0x7f04055c, 0x7f04055d
    };
    public static int[] Badge = {
      0x7f04004e, 0x7f040058, 0x7f040059, 0x7f04005b,
      0x7f04005c, 0x7f04005d, 0x7f04021b, 0x7f04021c,
      0x7f0402ff, 0x7f04034b, 0x7f040542, 0x7f040543
    };
    public static int[] BaseProgressIndicator = {
      0x01010139, 0x7f04020f, 0x7f04022c, 0x7f04031b,
      0x7f04041a, 0x7f04041c, 0x7f0404ff, 0x7f040502,
      0x7f040504
    };
    public static int[] BottomAppBar = {
      0x7f040056, 0x7f040199, 0x7f0401c5, 0x7f0401c6,
      0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f040212,
      0x7f040343, 0x7f040356, 0x7f040358, 0x7f040359
    };
    public static int[] BottomNavigationView = {
      0x01010140, 0x7f040242
    };
    public static int[] BottomSheetBehavior_Layout = {
      0x0101011f, 0x01010120, 0x01010440, 0x7f040056,
      0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f,
      0x7f040080, 0x7f040082, 0x7f040083, 0x7f040084,
      0x7f040205, 0x7f040356, 0x7f040358, 0x7f040359,
      0x7f04035c, 0x7f04040d, 0x7f040410
    };
    public static int[] ButtonBarLayout = {
      0x7f040034
    };
    public static int[] CardView = {
      0x0101013f, 0x01010140, 0x7f0400ac, 0x7f0400ad,
      0x7f0400ae, 0x7f0400b0, 0x7f0400b1, 0x7f0400b2,
      0x7f04013d, 0x7f04013e, 0x7f040140, 0x7f040141,
      0x7f040143
    };
    public static int[] Chip = {
      0x01010034, 0x01010095, 0x01010098, 0x010100ab,
      0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400bb,
      0x7f0400bc, 0x7f0400bf, 0x7f0400c0, 0x7f0400c2,
      0x7f0400c3, 0x7f0400c4, 0x7f0400c6, 0x7f0400c7,
      0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb,
      0x7f0400cc, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3,
      0x7f0400d5, 0x7f0400df, 0x7f0400e0, 0x7f0400e1,
      0x7f0400e2, 0x7f0400e3, 0x7f0400e4, 0x7f0400e5,
      0x7f0401a7, 0x7f040210, 0x7f04021f, 0x7f040223,
      0x7f040399, 0x7f04040d, 0x7f040410, 0x7f04041e,
      0x7f0404bf, 0x7f0404c9
    };
    public static int[] ChipGroup = {
      0x7f0400ba, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf,
      0x7f040406, 0x7f04042e, 0x7f04042f
    };
    public static int[] CircularProgressIndicator = {
      0x7f04022d, 0x7f040231, 0x7f040232
    };
    public static int[] ClockFaceView = {
      0x7f0400db, 0x7f0400de
    };
    public static int[] ClockHandView = {
      0x7f0400dc, 0x7f0402f3, 0x7f040407
    };
    public static int[] CollapsingToolbarLayout = {
      0x7f0400ec, 0x7f0400ed, 0x7f0400ee, 0x7f040144,
      0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7,
      0x7f0401b8, 0x7f0401b9, 0x7f0401ba, 0x7f0401bb,
      0x7f0401c4, 0x7f040200, 0x7f040302, 0x7f0403f3,
      0x7f0403f5, 0x7f040454, 0x7f0404e0, 0x7f0404e2,
      0x7f0404e3, 0x7f0404ec, 0x7f0404f1
    };
    public static int[] CollapsingToolbarLayout_Layout = {
      0x7f04026b, 0x7f04026c
    };
    public static int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x01010647, 0x7f040035,
      0x7f04025f
    };
    public static int[] CompoundButton = {
      0x01010107, 0x7f0400a2, 0x7f0400a9, 0x7f0400aa
    };
    public static int[] Constraint = {
      0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
      0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
      0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
      0x01010140, 0x0101031f, 0x01010320, 0x01010321,
      0x01010322, 0x01010323, 0x01010324, 0x01010325,
      0x01010326, 0x01010327, 0x01010328, 0x010103b5,
      0x010103b6, 0x010103fa, 0x01010440, 0x7f040039,
      0x7f040077, 0x7f040078, 0x7f040079, 0x7f0400b4,
      0x7f040132, 0x7f040133, 0x7f040183, 0x7f0401e0,
      0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4,
      0x7f0401e5, 0x7f0401e6, 0x7f0401e7, 0x7f0401e8,
      0x7f0401e9, 0x7f0401ea, 0x7f0401eb, 0x7f0401ec,
      0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1,
      0x7f0401f2, 0x7f04026d, 0x7f04026e, 0x7f04026f,
      0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273,
      0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277,
      0x7f040278, 0x7f040279, 0x7f04027a, 0x7f04027b,
      0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f,
      0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283,
      0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287,
      0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b,
      0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f,
      0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293,
      0x7f040294, 0x7f040295, 0x7f040296, 0x7f040298,
      0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c,
      0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f040336,
      0x7f040337, 0x7f040367, 0x7f040370, 0x7f040508,
      0x7f04050a, 0x7f040545
    };
    public static int[] ConstraintLayout_Layout = {
      0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7,
      0x010100d8, 0x010100d9, 0x010100dc, 0x0101011f,
      0x01010120, 0x0101013f, 0x01010140, 0x010103b3,
      0x010103b4, 0x01010440, 0x7f040077, 0x7f040078,
      0x7f040079, 0x7f0400b4, 0x7f04012f, 0x7f040132,
      0x7f040133, 0x7f0401e0, 0x7f0401e1, 0x7f0401e2,
      0x7f0401e3, 0x7f0401e4, 0x7f0401e5, 0x7f0401e6,
      0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f0401ea,
      0x7f0401eb, 0x7f0401ec, 0x7f0401ee, 0x7f0401ef,
      0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f040265,
      0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270,
      0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274,
      0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278,
      0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c,
      0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280,
      0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284,
      0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288,
      0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c,
      0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290,
      0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294,
      0x7f040295, 0x7f040296, 0x7f040298, 0x7f040299,
      0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d,
      0x7f04029e, 0x7f04029f, 0x7f0402a2
    };
    public static int[] ConstraintLayout_placeholder = {
      0x7f040135, 0x7f040375
    };
    public static int[] ConstraintSet = {
      0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
      0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
      0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
      0x01010140, 0x010101b5, 0x010101b6, 0x0101031f,
      0x01010320, 0x01010321, 0x01010322, 0x01010323,
      0x01010324, 0x01010325, 0x01010326, 0x01010327,
      0x01010328, 0x010103b5, 0x010103b6, 0x010103fa,
      0x01010440, 0x7f040039, 0x7f040077, 0x7f040078,
      0x7f040079, 0x7f0400b4, 0x7f040132, 0x7f040133,
      0x7f040171, 0x7f040183, 0x7f0401e0, 0x7f0401e1,
      0x7f0401e2, 0x7f0401e3, 0x7f0401e4, 0x7f0401e5,
      0x7f0401e6, 0x7f0401e7, 0x7f0401e8, 0x7f0401e9,
      0x7f0401ea, 0x7f0401eb, 0x7f0401ec, 0x7f0401ee,
      0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2,
      0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270,
      0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274,
      0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278,
      0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c,
      0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280,
      0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284,
      0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288,
      0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c,
      0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290,
      0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294,
      0x7f040295, 0x7f040296, 0x7f040298, 0x7f040299,
      0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d,
      0x7f04029e, 0x7f04029f, 0x7f040336, 0x7f040337,
      0x7f040367, 0x7f040370, 0x7f040508, 0x7f04050a
    };
    public static int[] CoordinatorLayout = {
      0x7f04025e, 0x7f040452
    };
    public static int[] CoordinatorLayout_Layout = {
      0x010100b3, 0x7f040268, 0x7f040269, 0x7f04026a,
      0x7f040297, 0x7f0402a0, 0x7f0402a1
    };
    public static int[] CustomAttribute = {
      0x7f040044, 0x7f04015e, 0x7f04015f, 0x7f040160,
      0x7f040161, 0x7f040162, 0x7f040163, 0x7f040165,
      0x7f040166
    };
    public static int[] DrawerArrowToggle = {
      0x7f040040, 0x7f040041, 0x7f040074, 0x7f0400f4,
      0x7f040188, 0x7f040204, 0x7f040436, 0x7f0404cc
    };
    public static int[] DrawerLayout = {
      0x7f040199
    };
    public static int[] ExtendedFloatingActionButton = {
      0x7f0400e9, 0x7f040199, 0x7f0401bc, 0x7f040210,
      0x7f04041e, 0x7f04042b
    };
    public static int[] ExtendedFloatingActionButton_Behavior_Layout = {
      0x7f04007a, 0x7f04007b
    };
    public static int[] FloatingActionButton = {
      0x0101000e, 0x7f040056, 0x7f040057, 0x7f040086,
      0x7f040199, 0x7f0401a7, 0x7f0401ca, 0x7f0401cb,
      0x7f040210, 0x7f04021d, 0x7f040301, 0x7f040382,
      0x7f040399, 0x7f04040d, 0x7f040410, 0x7f04041e,
      0x7f040521
    };
    public static int[] FloatingActionButton_Behavior_Layout = {
      0x7f04007a
    };
    public static int[] FlowLayout = {
      0x7f040253, 0x7f0402aa
    };
    public static int[] FontFamily = {
      0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 0x7f0401f8,
      0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 0x7f0401fc
    };
    public static int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f0401f3, 0x7f0401fd, 0x7f0401fe,
      0x7f0401ff, 0x7f04050f
    };
    public static int[] ForegroundLinearLayout = {
      0x01010109, 0x01010200, 0x7f040201
    };
    public static int[] GradientColor = {
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
      0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
      0x01010510, 0x01010511, 0x01010512, 0x01010513
    };
    public static int[] GradientColorItem = {
      0x010101a5, 0x01010514
    };
    public static int[] ImageFilterView = {
      0x7f040037, 0x7f04009b, 0x7f040145, 0x7f04015a,
      0x7f040354, 0x7f04039a, 0x7f04039b, 0x7f0403ce,
      0x7f040547
    };
    public static int[] Insets = {
      0x7f040356, 0x7f040358, 0x7f040359, 0x7f04035c
    };
    public static int[] KeyAttribute = {
      0x0101031f, 0x01010320, 0x01010321, 0x01010322,
      0x01010323, 0x01010324, 0x01010325, 0x01010326,
      0x01010327, 0x01010328, 0x010103fa, 0x01010440,
      0x7f04015d, 0x7f040202, 0x7f040336, 0x7f040338,
      0x7f040508, 0x7f04050a
    };
    public static int[] KeyCycle = {
      0x0101031f, 0x01010322, 0x01010323, 0x01010324,
      0x01010325, 0x01010326, 0x01010327, 0x01010328,
      0x010103fa, 0x01010440, 0x7f04015d, 0x7f040202,
      0x7f040336, 0x7f040338, 0x7f040508, 0x7f04050a,
      0x7f040549, 0x7f04054a, 0x7f04054b, 0x7f04054c
    };
    public static int[] KeyPosition = {
      0x7f04015d, 0x7f040183, 0x7f040202, 0x7f04025c,
      0x7f040338, 0x7f040367, 0x7f04036b, 0x7f04036c,
      0x7f04036d, 0x7f04036e, 0x7f040430, 0x7f040508
    };
    public static int[] KeyTimeCycle = {
      0x0101031f, 0x01010322, 0x01010323, 0x01010324,
      0x01010325, 0x01010326, 0x01010327, 0x01010328,
      0x010103fa, 0x01010440, 0x7f04015d, 0x7f040202,
      0x7f040336, 0x7f040338, 0x7f040508, 0x7f04050a,
      0x7f040548, 0x7f040549, 0x7f04054a, 0x7f04054b
    };
    public static int[] KeyTrigger = {
      0x7f040202, 0x7f040338, 0x7f040339, 0x7f04033a,
      0x7f04034d, 0x7f04034f, 0x7f040350, 0x7f04050c,
      0x7f04050d, 0x7f04050e
    };
    public static int[] Layout = {
      0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7,
      0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5,
      0x010103b6, 0x7f040077, 0x7f040078, 0x7f040079,
      0x7f0400b4, 0x7f040132, 0x7f040133, 0x7f04026d,
      0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271,
      0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275,
      0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279,
      0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d,
      0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281,
      0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285,
      0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289,
      0x7f04028a, 0x7f04028b, 0x7f04028d, 0x7f04028e,
      0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292,
      0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296,
      0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b,
      0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f,
      0x7f040300, 0x7f040305, 0x7f04031a, 0x7f04031f
    };
    public static int[] LinearLayoutCompat = {
      0x010100af, 0x010100c4, 0x01010126, 0x01010127,
      0x01010128, 0x7f040177, 0x7f04017c, 0x7f040306,
      0x7f04041d
    };
    public static int[] LinearLayoutCompat_Layout = {
      0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };
    public static int[] LinearProgressIndicator = {
      0x7f04022a, 0x7f04022e
    };
    public static int[] ListPopupWindow = {
      0x010102ac, 0x010102ad
    };
    public static int[] MaterialAlertDialog = {
      0x7f04004f, 0x7f040050, 0x7f040051, 0x7f040052
    };
    public static int[] MaterialAlertDialogTheme = {
      0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402da,
      0x7f0402db, 0x7f0402dc
    };
    public static int[] MaterialAutoCompleteTextView = {
      0x01010220
    };
    public static int[] MaterialButton = {
      0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9,
      0x010101ba, 0x010101e5, 0x7f040056, 0x7f040057,
      0x7f04014e, 0x7f040199, 0x7f04021e, 0x7f040220,
      0x7f040221, 0x7f040222, 0x7f040224, 0x7f040225,
      0x7f040399, 0x7f04040d, 0x7f040410, 0x7f040457,
      0x7f040458
    };
    public static int[] MaterialButtonToggleGroup = {
      0x7f0400b9, 0x7f040406, 0x7f04042f
    };
    public static int[] MaterialCalendar = {
      0x0101020d, 0x7f040167, 0x7f040168, 0x7f040169,
      0x7f04016a, 0x7f040349, 0x7f04038d, 0x7f040562,
      0x7f040563, 0x7f040564
    };
    public static int[] MaterialCalendarItem = {
      0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba,
      0x7f040240, 0x7f04024c, 0x7f04024d, 0x7f040254,
      0x7f040255, 0x7f040259
    };
    public static int[] MaterialCardView = {
      0x010101e5, 0x7f0400af, 0x7f0400bb, 0x7f0400bd,
      0x7f0400be, 0x7f0400bf, 0x7f040399, 0x7f04040d,
      0x7f040410, 0x7f04044f, 0x7f040457, 0x7f040458
    };
    public static int[] MaterialCheckBox = {
      0x7f0400a9, 0x7f040522
    };
    public static int[] MaterialDivider = {
      0x7f040178, 0x7f04017a, 0x7f04017b, 0x7f04017d
    };
    public static int[] MaterialRadioButton = {
      0x7f0400a9, 0x7f040522
    };
    public static int[] MaterialShape = {
      0x7f04040d, 0x7f040410
    };
    public static int[] MaterialTextAppearance = {
      0x010104b6, 0x0101057f, 0x7f0402a9
    };
    public static int[] MaterialTextView = {
      0x01010034, 0x0101057f, 0x7f0402a9
    };
    public static int[] MaterialTimePicker = {
      0x7f0400dd, 0x7f04025d
    };
    public static int[] MaterialToolbar = {
      0x7f040343, 0x7f040460, 0x7f0404e1
    };
    public static int[] MenuGroup = {
      0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
      0x010101df, 0x010101e0
    };
    public static int[] MenuItem = {
      0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
      0x01010194, 0x010101de, 0x010101df, 0x010101e1,
      0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
      0x0101026f, 0x7f04000e, 0x7f040022, 0x7f040024,
      0x7f040036, 0x7f040136, 0x7f040224, 0x7f040225,
      0x7f04034c, 0x7f04041b, 0x7f0404f8
    };
    public static int[] MenuView = {
      0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
      0x0101012f, 0x01010130, 0x01010131, 0x7f040381,
      0x7f040459
    };
    public static int[] MockView = {
      0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323,
      0x7f040324, 0x7f040325
    };
    public static int[] Motion = {
      0x7f040039, 0x7f040183, 0x7f040335, 0x7f040337,
      0x7f040367, 0x7f040508
    };
    public static int[] MotionHelper = {
      0x7f04034e, 0x7f040351
    };
    public static int[] MotionLayout = {
      0x7f04003e, 0x7f04015b, 0x7f040265, 0x7f040327,
      0x7f040336, 0x7f04041f
    };
    public static int[] MotionScene = {
      0x7f04016b, 0x7f040266
    };
    public static int[] MotionTelltales = {
      0x7f040494, 0x7f040495, 0x7f040496
    };
    public static int[] NavigationBarActiveIndicator = {
      0x01010155, 0x01010159, 0x010101a5, 0x7f0402d5,
      0x7f04040d
    };
    public static int[] NavigationBarView = {
      0x7f040056, 0x7f040199, 0x7f04023e, 0x7f04023f,
      0x7f040244, 0x7f040245, 0x7f040249, 0x7f04024a,
      0x7f04024b, 0x7f040257, 0x7f040258, 0x7f040259,
      0x7f040262, 0x7f040317
    };
    public static int[] NavigationRailView = {
      0x7f040209, 0x7f040247, 0x7f040318
    };
    public static int[] NavigationView = {
      0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f,
      0x7f040089, 0x7f04017a, 0x7f04017b, 0x7f04018e,
      0x7f040199, 0x7f040209, 0x7f04023f, 0x7f040241,
      0x7f040243, 0x7f040244, 0x7f040245, 0x7f040246,
      0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f,
      0x7f040250, 0x7f040251, 0x7f040252, 0x7f040256,
      0x7f040259, 0x7f04025a, 0x7f040317, 0x7f04040d,
      0x7f040410, 0x7f04045a, 0x7f04045b, 0x7f04045c,
      0x7f04045d, 0x7f0404f9
    };
    public static int[] OnClick = {
      0x7f0400da, 0x7f040493
    };
    public static int[] OnSwipe = {
      0x7f04017f, 0x7f040181, 0x7f040182, 0x7f0402a8,
      0x7f0402fc, 0x7f040304, 0x7f04033b, 0x7f040347,
      0x7f040352, 0x7f0404fa, 0x7f0404fb, 0x7f0404fc
    };
    public static int[] PopupWindow = {
      0x01010176, 0x010102c9, 0x7f040353
    };
    public static int[] PopupWindowBackgroundState = {
      0x7f04044c
    };
    public static int[] PropertySet = {
      0x010100dc, 0x0101031f, 0x7f04028c, 0x7f040336,
      0x7f040545
    };
    public static int[] RadialViewGroup = {
      0x7f0402f3
    };
    public static int[] RangeSlider = {
      0x7f04031c, 0x7f040525
    };
    public static int[] RecycleListView = {
      0x7f040355, 0x7f04035b
    };
    public static int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401cc,
      0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0,
      0x7f040267, 0x7f040398, 0x7f040435, 0x7f040444
    };
    public static int[] ScrimInsetsFrameLayout = {
      0x7f040235
    };
    public static int[] ScrollingViewBehavior_Layout = {
      0x7f040081
    };
    public static int[] SearchView = {
      0x010100da, 0x0101011f, 0x01010220, 0x01010264,
      0x7f0400df, 0x7f04012e, 0x7f04016c, 0x7f040206,
      0x7f040226, 0x7f040264, 0x7f040388, 0x7f040389,
      0x7f0403fb, 0x7f0403fc, 0x7f04045e, 0x7f04046e,
      0x7f040546
    };
    public static int[] ShapeAppearance = {
      0x7f040149, 0x7f04014a, 0x7f04014b, 0x7f04014c,
      0x7f04014d, 0x7f04014f, 0x7f040150, 0x7f040151,
      0x7f040152, 0x7f040153
    };
    public static int[] ShapeableImageView = {
      0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140,
      0x7f040141, 0x7f040142, 0x7f040143, 0x7f04040d,
      0x7f040410, 0x7f040457, 0x7f040458
    };
    public static int[] Slider = {
      0x0101000e, 0x01010024, 0x01010146, 0x010102de,
      0x010102df, 0x7f040207, 0x7f040208, 0x7f040260,
      0x7f040261, 0x7f0404cd, 0x7f0404ce, 0x7f0404cf,
      0x7f0404d0, 0x7f0404d1, 0x7f0404d5, 0x7f0404d6,
      0x7f0404d7, 0x7f0404db, 0x7f0404ff, 0x7f040500,
      0x7f040501, 0x7f040503
    };
    public static int[] Snackbar = {
      0x7f040432, 0x7f040433, 0x7f040434
    };
    public static int[] SnackbarLayout = {
      0x0101011f, 0x7f040023, 0x7f04003b, 0x7f040053,
      0x7f040056, 0x7f040057, 0x7f040199, 0x7f0402fd
    };
    public static int[] Spinner = {
      0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
      0x7f04037b
    };
    public static int[] State = {
      0x010100d0, 0x7f040134
    };
    public static int[] StateListDrawable = {
      0x0101011c, 0x01010194, 0x01010195, 0x01010196,
      0x0101030c, 0x0101030d
    };
    public static int[] StateListDrawableItem = {
      0x01010199
    };
    public static int[] StateSet = {
      0x7f04016d
    };
    public static int[] SubtitleCollapsingToolbarLayout = {
      0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed,
      0x7f0400ee, 0x7f040144, 0x7f0401b2, 0x7f0401b3,
      0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7,
      0x7f0401b8, 0x7f0401b9, 0x7f0401ba, 0x7f0401bb,
      0x7f040200, 0x7f0403f3, 0x7f0403f5, 0x7f040454,
      0x7f04045f, 0x7f040466, 0x7f040467, 0x7f0404e0,
      0x7f0404e2, 0x7f0404e3, 0x7f0404e4, 0x7f0404eb,
      0x7f0404ec, 0x7f0404f1
    };
    public static int[] SwitchCompat = {
      0x01010124, 0x01010125, 0x01010142, 0x7f040420,
      0x7f040441, 0x7f040472, 0x7f040473, 0x7f040475,
      0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404fe,
      0x7f040505, 0x7f040506
    };
    public static int[] SwitchMaterial = {
      0x7f040522
    };
    public static int[] TabItem = {
      0x01010002, 0x010100f2, 0x0101014f
    };
    public static int[] TabLayout = {
      0x7f040476, 0x7f040477, 0x7f040478, 0x7f040479,
      0x7f04047a, 0x7f04047b, 0x7f04047c, 0x7f04047d,
      0x7f04047e, 0x7f04047f, 0x7f040480, 0x7f040481,
      0x7f040482, 0x7f040483, 0x7f040484, 0x7f040485,
      0x7f040486, 0x7f040487, 0x7f040488, 0x7f040489,
      0x7f04048a, 0x7f04048b, 0x7f04048d, 0x7f04048f,
      0x7f040490, 0x7f040491
    };
    public static int[] TextAppearance = {
      0x01010095, 0x01010096, 0x01010097, 0x01010098,
      0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
      0x01010163, 0x01010164, 0x010103ac, 0x01010585,
      0x7f0401f4, 0x7f0401fe, 0x7f040497, 0x7f0404c8
    };
    public static int[] TextInputEditText = {
      0x7f0404c3
    };
    public static int[] TextInputLayout = {
      0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f,
      0x01010150, 0x7f040090, 0x7f040091, 0x7f040092,
      0x7f040093, 0x7f040094, 0x7f040095, 0x7f040096,
      0x7f040097, 0x7f040098, 0x7f040099, 0x7f04009a,
      0x7f040154, 0x7f040155, 0x7f040156, 0x7f040157,
      0x7f040158, 0x7f040159, 0x7f04019f, 0x7f0401a0,
      0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401a4,
      0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f0401ab,
      0x7f0401ac, 0x7f0401ad, 0x7f0401ae, 0x7f0401b1,
      0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e,
      0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218,
      0x7f040362, 0x7f040363, 0x7f040364, 0x7f040365,
      0x7f040366, 0x7f040372, 0x7f040373, 0x7f040374,
      0x7f04037e, 0x7f04037f, 0x7f040380, 0x7f04040d,
      0x7f040410, 0x7f040446, 0x7f040447, 0x7f040448,
      0x7f040449, 0x7f04044a, 0x7f04046b, 0x7f04046c,
      0x7f04046d
    };
    public static int[] ThemeEnforcement = {
      0x01010034, 0x7f0401a5, 0x7f0401a6
    };
    public static int[] Toolbar = {
      0x010100af, 0x01010140, 0x7f0400a3, 0x7f0400e7,
      0x7f0400e8, 0x7f040137, 0x7f040138, 0x7f040139,
      0x7f04013a, 0x7f04013b, 0x7f04013c, 0x7f0402bb,
      0x7f0402bc, 0x7f0402fe, 0x7f040317, 0x7f040341,
      0x7f040342, 0x7f04037b, 0x7f04045f, 0x7f040468,
      0x7f040469, 0x7f0404e0, 0x7f0404e5, 0x7f0404e6,
      0x7f0404e7, 0x7f0404e8, 0x7f0404e9, 0x7f0404ea,
      0x7f0404ed, 0x7f0404ee
    };
    public static int[] Tooltip = {
      0x01010034, 0x01010098, 0x010100d5, 0x010100f6,
      0x0101013f, 0x01010140, 0x0101014f, 0x7f040056
    };
    public static int[] Transform = {
      0x01010320, 0x01010321, 0x01010322, 0x01010323,
      0x01010324, 0x01010325, 0x01010326, 0x01010327,
      0x01010328, 0x010103fa, 0x01010440
    };
    public static int[] Transition = {
      0x010100d0, 0x7f04004b, 0x7f040130, 0x7f040131,
      0x7f040192, 0x7f040266, 0x7f040333, 0x7f040367,
      0x7f040445, 0x7f040507, 0x7f040509
    };
    public static int[] Variant = {
      0x7f040134, 0x7f040392, 0x7f040393, 0x7f040394,
      0x7f040395
    };
    public static int[] View = {
      0x01010000, 0x010100da, 0x7f040357, 0x7f04035a,
      0x7f0404ca
    };
    public static int[] ViewBackgroundHelper = {
      0x010100d4, 0x7f040056, 0x7f040057
    };
    public static int[] ViewPager2 = {
      0x010100c4
    };
    public static int[] ViewStubCompat = {
      0x010100d0, 0x010100f2, 0x010100f3
    };
  }

  public static final class xml {}
}
