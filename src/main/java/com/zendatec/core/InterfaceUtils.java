/*
 * Integer action codes for calls that pass from a fragment to its host activity, or from a click
 * handler to a listener. Each code is named for its source and destination. Each of the sixteen
 * values is distinct, which lets one handler switch on the code. A new code must not reuse an
 * existing number.
 */
package com.zendatec.core;

public final class InterfaceUtils {
    public final static int StickerElementNavigationFragmentToCollapsingNewActivity = 1015;
    public final static int StickerElementNavigationFragmentToCollapsingNewActivityExit = 1016;
    public final static int MediaTimeLineFragmentToCollapsingNewActivity = 1017;
    public final static int DashboardFragmentOnCLickUserSettings = 1001;
    public final static int DashboardFragment_CutoutToMainActivity = 1002;
    public final static int DashboardFragment_CropToMainActivity = 1003;
    public final static int DashboardFragmentToMainActivityPremium=1004;
    public final static int CutoutFragmentToCutoutActivity=1005;
    public final static int CutoutFragmentToCollapsingNewActivity=1006;
    public final static int MarketpageFragmentToGalleryPhotoOnClick=1013;
    public final static int MediaTimeLineFragmentToLevelOneActivity=1009;
    public final static int AddElementsFragmentToStickerActivity=1014;
    public final static int MediaTimeLineFragmentGalleryPhotoOnClick = 1012;
    /**
     * Lowest code in the set (1000); the remaining codes count up from here, though not in
     * declaration order.
     */
    public final static int StickerElementsImageOnClicked = 1000;
    public final static int AlbumFragmentToLevelOneActivity_ImageSelected = 1010;
    public final static int AlbumFragmentToLevelOneActivity_AlbumSelected = 1011;

    public static final InterfaceUtils INSTANCE = new InterfaceUtils();

    private InterfaceUtils() {
    }
}
