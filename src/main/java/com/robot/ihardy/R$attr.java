package com.robot.ihardy;

/**
 * Attribute IDs use type 0x01: 2130771968 is 0x7F010000. These index into styleable attribute
 * lookups, so the values must stay as they are.
 */
public final class R$attr {
    public static final int centered = 2130771968;
    /**
     * The numbers do not follow alphabetical order here. clipPadding is entry 43 (2130772011 minus
     * 2130771968). Do not reorder by sorting the values.
     */
    public static final int clipPadding = 2130772011;
    public static final int emojiconSize = 2130771977;
    public static final int emojiconTextLength = 2130771979;
    public static final int emojiconTextStart = 2130771978;
    public static final int fadeDelay = 2130772023;
    public static final int fadeLength = 2130772024;
    public static final int fades = 2130772022;
    public static final int fillColor = 2130771972;
    public static final int footerColor = 2130772012;
    public static final int footerIndicatorHeight = 2130772015;
    public static final int footerIndicatorStyle = 2130772014;
    public static final int footerIndicatorUnderlinePadding = 2130772016;
    public static final int footerLineHeight = 2130772013;
    public static final int footerPadding = 2130772017;
    public static final int gapWidth = 2130771981;
    public static final int linePosition = 2130772018;
    public static final int lineWidth = 2130771980;
    public static final int pageColor = 2130771973;
    public static final int ptrAdapterViewBackground = 2130771998;
    public static final int ptrAnimationStyle = 2130771994;
    public static final int ptrDrawable = 2130771988;
    public static final int ptrDrawableBottom = 2130772000;
    public static final int ptrDrawableEnd = 2130771990;
    public static final int ptrDrawableStart = 2130771989;
    public static final int ptrDrawableTop = 2130771999;
    public static final int ptrHeaderBackground = 2130771983;
    public static final int ptrHeaderSubTextColor = 2130771985;
    public static final int ptrHeaderTextAppearance = 2130771992;
    public static final int ptrHeaderTextColor = 2130771984;
    public static final int ptrListViewExtrasEnabled = 2130771996;
    public static final int ptrMode = 2130771986;
    public static final int ptrOverScroll = 2130771991;
    public static final int ptrRefreshableViewBackground = 2130771982;
    public static final int ptrRotateDrawableWhilePulling = 2130771997;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130771995;
    public static final int ptrShowIndicator = 2130771987;
    public static final int ptrSubHeaderTextAppearance = 2130771993;
    public static final int radius = 2130771974;
    public static final int rv_alpha = 2130772001;
    public static final int rv_centered = 2130772006;
    public static final int rv_color = 2130772005;
    public static final int rv_framerate = 2130772002;
    public static final int rv_rippleDuration = 2130772003;
    public static final int rv_ripplePadding = 2130772008;
    public static final int rv_type = 2130772007;
    public static final int rv_zoom = 2130772009;
    public static final int rv_zoomDuration = 2130772004;
    public static final int rv_zoomScale = 2130772010;
    public static final int selectedBold = 2130772019;
    public static final int selectedColor = 2130771969;
    public static final int snap = 2130771975;
    public static final int strokeColor = 2130771976;
    public static final int strokeWidth = 2130771970;
    public static final int titlePadding = 2130772020;
    public static final int topPadding = 2130772021;
    public static final int unselectedColor = 2130771971;
    public static final int vpiCirclePageIndicatorStyle = 2130772025;
    public static final int vpiIconPageIndicatorStyle = 2130772026;
    public static final int vpiLinePageIndicatorStyle = 2130772027;
    public static final int vpiTabPageIndicatorStyle = 2130772029;
    public static final int vpiTitlePageIndicatorStyle = 2130772028;
    public static final int vpiUnderlinePageIndicatorStyle = 2130772030;

    public R$attr() {
    }
}
