// Stand-in for Google Mobile Ads 19.x: PublisherAdView, a banner that loads no content (an empty View as big as its ad size).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        adSize = adSizes[0];
        requestLayout();
    }

    /** The ad size in dp at the screen's density; no room before it has one. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The request loads no content; the view stays empty. */
    public void loadAd(PublisherAdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Releases the banner: its content and its hold on the activity. */
    public void destroy() {
        destroyed = true;
    }
}
