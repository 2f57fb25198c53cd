/*
 * Stand-in for Google Mobile Ads' banner view (the ad service is not rebuilt): it shows a plain
 * grey banner marked "Ad" in the size asked for and reports it loaded once a request is made.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdListener listener;
    private AdSize size = AdSize.BANNER;
    private String adUnitId;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... sizes) {
        // Only the first size is kept. The library instead lets the served ad take any of the
        // sizes given.
        size = sizes[0];
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored. The listener hears onAdLoaded on a later pass of the view's message
     * queue, and onAdFailedToLoad is never called.
     */
    public void loadAd(AdManagerAdRequest request) {
        post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (size.getHeight() * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xDD, 0xDD, 0xDD));
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        paint.setTextSize(getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.65f, paint);
    }
}
