/*
 * Keeps one id and name pair per app screen in static fields, reached through the INSTANCE
 * singleton's getters and setters. Because the fields are static, a setter changes the pair every
 * caller sees afterwards. As initialised, the ids are 1 to 11, 14 and 16 to 20, each used once,
 * and each name matches its field name. Setters take any pair without checking, so they can
 * introduce repeated ids.
 */
package com.zendatec.utils;

import kotlin.Pair;

public final class FragmentUtils {
    /**
     * In each Pair, first holds the numeric id and second holds the screen name string.
     */
    private static Pair<Integer, String> AddElementsFragment = new Pair<>(16, "AddElementsFragment");
    private static Pair<Integer, String> AlbumFragment = new Pair<>(3, "AlbumFragment");
    private static Pair<Integer, String> AlbumFragmentMaster = new Pair<>(19, "AlbumFragmentMaster");
    private static Pair<Integer, String> DashBoardPromoFragement = new Pair<>(7, "DashBoardPromoFragement");
    private static Pair<Integer, String> DashboardFragment = new Pair<>(6, "DashboardFragment");
    private static Pair<Integer, String> DashboardSubViewFragement = new Pair<>(8, "DashboardSubViewFragement");
    private static Pair<Integer, String> DownloadFragment = new Pair<>(10, "DownloadFragment");
    private static Pair<Integer, String> EditImageFragment = new Pair<>(2, "EditImageFragment");
    private static Pair<Integer, String> EmptyGalleryFragement = new Pair<>(9, "EmptyGalleryFragement");
    /**
     * Declared among the pairs, but the empty constructor reads none of them, so initialisation
     * order does not affect it.
     */
    public static final FragmentUtils INSTANCE = new FragmentUtils();
    private static Pair<Integer, String> MarketElementsMainFragment = new Pair<>(14, "MarketElementsMainFragment");
    private static Pair<Integer, String> MediaTimeLineFragment = new Pair<>(1, "MediaTimeLineFragment");
    private static Pair<Integer, String> NoInternetFragment = new Pair<>(11, "NoInternetFragment");
    private static Pair<Integer, String> PreviewCutoutFragment = new Pair<>(5, "PreviewCutoutFragment");
    private static Pair<Integer, String> SavedStickerFragment = new Pair<>(20, "SavedStickerFragment");
    private static Pair<Integer, String> SettingsFragment = new Pair<>(4, "SettingsFragment");
    private static Pair<Integer, String> StickerElementNavigationFragment = new Pair<>(18, "StickerElementNavigationFragment");
    private static Pair<Integer, String> UpgradePremiumFragement = new Pair<>(17, "UpgradePremiumFragement");

    /**
     * Private, so INSTANCE is the only way to reach the accessors.
     */
    private FragmentUtils() {
    }

    /**
     * Each getter returns whatever pair was last stored in its field, starting with the initial
     * value above.
     */
    public final Pair<Integer, String> getMediaTimeLineFragment() {
        return MediaTimeLineFragment;
    }

    /**
     * Each setter stores the given reference, null included, and changes no other field.
     */
    public final void setMediaTimeLineFragment(Pair<Integer, String> pair) {
        MediaTimeLineFragment = pair;
    }

    public final Pair<Integer, String> getEditImageFragment() {
        return EditImageFragment;
    }

    public final void setEditImageFragment(Pair<Integer, String> pair) {
        EditImageFragment = pair;
    }

    /**
     * AlbumFragment (id 3) and AlbumFragmentMaster (id 19) are separate entries with their own
     * accessors.
     */
    public final Pair<Integer, String> getAlbumFragment() {
        return AlbumFragment;
    }

    public final void setAlbumFragment(Pair<Integer, String> pair) {
        AlbumFragment = pair;
    }

    public final Pair<Integer, String> getSettingsFragment() {
        return SettingsFragment;
    }

    public final void setSettingsFragment(Pair<Integer, String> pair) {
        SettingsFragment = pair;
    }

    /**
     * PreviewCutoutFragment holds id 5, between SettingsFragment at 4 and DashboardFragment at 6.
     */
    public final Pair<Integer, String> getPreviewCutoutFragment() {
        return PreviewCutoutFragment;
    }

    public final void setPreviewCutoutFragment(Pair<Integer, String> pair) {
        PreviewCutoutFragment = pair;
    }

    /**
     * The three dashboard entries use ids 6, 7 and 8.
     */
    public final Pair<Integer, String> getDashboardFragment() {
        return DashboardFragment;
    }

    public final void setDashboardFragment(Pair<Integer, String> pair) {
        DashboardFragment = pair;
    }

    public final Pair<Integer, String> getDashBoardPromoFragement() {
        return DashBoardPromoFragement;
    }

    public final void setDashBoardPromoFragement(Pair<Integer, String> pair) {
        DashBoardPromoFragement = pair;
    }

    public final Pair<Integer, String> getDashboardSubViewFragement() {
        return DashboardSubViewFragement;
    }

    public final void setDashboardSubViewFragement(Pair<Integer, String> pair) {
        DashboardSubViewFragement = pair;
    }

    public final Pair<Integer, String> getEmptyGalleryFragement() {
        return EmptyGalleryFragement;
    }

    public final void setEmptyGalleryFragement(Pair<Integer, String> pair) {
        EmptyGalleryFragement = pair;
    }

    public final Pair<Integer, String> getDownloadFragment() {
        return DownloadFragment;
    }

    public final void setDownloadFragment(Pair<Integer, String> pair) {
        DownloadFragment = pair;
    }

    public final Pair<Integer, String> getNoInternetFragment() {
        return NoInternetFragment;
    }

    public final void setNoInternetFragment(Pair<Integer, String> pair) {
        NoInternetFragment = pair;
    }

    /**
     * Ids 12, 13 and 15 are not assigned to any entry here; MarketElementsMainFragment takes 14
     * and AddElementsFragment takes 16.
     */
    public final Pair<Integer, String> getMarketElementsMainFragment() {
        return MarketElementsMainFragment;
    }

    public final void setMarketElementsMainFragment(Pair<Integer, String> pair) {
        MarketElementsMainFragment = pair;
    }

    public final Pair<Integer, String> getAddElementsFragment() {
        return AddElementsFragment;
    }

    public final void setAddElementsFragment(Pair<Integer, String> pair) {
        AddElementsFragment = pair;
    }

    public final Pair<Integer, String> getUpgradePremiumFragement() {
        return UpgradePremiumFragement;
    }

    /**
     * Replacing a pair with one whose id matches another entry makes the two indistinguishable by
     * id.
     */
    public final void setUpgradePremiumFragement(Pair<Integer, String> pair) {
        UpgradePremiumFragement = pair;
    }

    public final Pair<Integer, String> getStickerElementNavigationFragment() {
        return StickerElementNavigationFragment;
    }

    public final void setStickerElementNavigationFragment(Pair<Integer, String> pair) {
        StickerElementNavigationFragment = pair;
    }

    /**
     * The last three entries by id are StickerElementNavigationFragment at 18, AlbumFragmentMaster
     * at 19 and SavedStickerFragment at 20, the highest.
     */
    public final Pair<Integer, String> getAlbumFragmentMaster() {
        return AlbumFragmentMaster;
    }

    public final void setAlbumFragmentMaster(Pair<Integer, String> pair) {
        AlbumFragmentMaster = pair;
    }

    public final Pair<Integer, String> getSavedStickerFragment() {
        return SavedStickerFragment;
    }

    public final void setSavedStickerFragment(Pair<Integer, String> pair) {
        SavedStickerFragment = pair;
    }
}
