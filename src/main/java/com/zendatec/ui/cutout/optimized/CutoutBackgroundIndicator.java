/*
 * A view that draws a filled circle showing the current background mode, with an outline ring
 * around it. The mode is one of three constants. Transparent fills the circle with the indicator
 * drawable's bitmap through a shader, while black and white fill it with a solid colour. setMode
 * stores the mode and invalidates, so onDraw repaints with it. setCurrent_mode stores the mode
 * without redrawing.
 */
package com.zendatec.ui.cutout.optimized;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zendatec.R;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CutoutBackgroundIndicator extends View {
  public static final Companion Companion = new Companion(null);
  public static final String TAG = "CutoutBackgroundIndicator";
  public static final int background_black_mode = 1;
  public static final int background_transparent_mode = 0;
  public static final int background_white_mode = 2;
  /**
   * Stroke paint for the outer ring, coloured from fm_cutout_Selection_Color in the constructor.
   */
  private Paint CreatePaintIndicator = new Paint();
  private int current_mode = background_transparent_mode;
  /**
   * Bitmap painted in transparent mode; GetTransprentBitmap requires it to be non-null.
   */
  private Bitmap transprantBitmap;

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public CutoutBackgroundIndicator(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNullParameter(context, "c");
    Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    Drawable drawable = context.getDrawable(R.drawable.ic_cutoutmodeindicator);
    Intrinsics.checkNotNull(drawable);
    Intrinsics.checkNotNullExpressionValue(drawable, "ContextCompat.getDrawabl…indicator\n            )!!");
    this.transprantBitmap = ConvertDrawabletoBitmap(drawable);
    // The ring is an 8 px stroke.
    this.CreatePaintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.CreatePaintIndicator.setDither(true);
    this.CreatePaintIndicator.setColor(ContextCompat.getColor(context, R.color.fm_cutout_Selection_Color));
    this.CreatePaintIndicator.setStyle(Paint.Style.STROKE);
    this.CreatePaintIndicator.setStrokeWidth(8.0f);
  }

  /**
   * Returns a BitmapDrawable's own bitmap when it has one. Any other drawable is rendered into a
   * new ARGB_8888 bitmap at its intrinsic size. A drawable without an intrinsic size reports -1
   * and gets a 1×1 bitmap.
   */
  public final Bitmap ConvertDrawabletoBitmap(Drawable drawable) {
    Bitmap drawnBitmap;
    Intrinsics.checkNotNullParameter(drawable, "drawable");
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

      if (bitmap != null) {
        return bitmap;
      }
    }
    if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
      drawnBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    } else {
      drawnBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(drawnBitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    Intrinsics.checkNotNullExpressionValue(drawnBitmap, "bitmap");
    return drawnBitmap;
  }

  /**
   * Unknown mode values, including the transparent mode, fall back to black.
   */
  public final Paint CreatePaint(int i) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setDither(true);
    paint.setStyle(Paint.Style.FILL);
    if (i == background_black_mode) {
      paint.setColor(Color.BLACK);
    } else if (i == background_white_mode) {
      paint.setColor(Color.WHITE);
    } else {
      paint.setColor(Color.BLACK);
    }
    return paint;
  }

  /**
   * Builds a new paint on each call. The shader is anchored at the view's top-left rather than at
   * the circle. CLAMP repeats the bitmap's edge pixels wherever the circle reaches past the
   * bitmap.
   */
  public final Paint GetTransprentBitmap() {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = this.transprantBitmap;
    Intrinsics.checkNotNull(bitmap);
    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
    paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
    return paint;
  }

  public final Paint getCreatePaintIndicator() {
    return this.CreatePaintIndicator;
  }

  public final int getCurrent_mode() {
    return this.current_mode;
  }

  public final Bitmap getTransprantBitmap() {
    return this.transprantBitmap;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The integer division happens before the float conversion, so a 101 px wide view gives a
    // centerX of 50.0.
    float centerX = (getWidth() / 2);
    float centerY = (getHeight() / 2);
    if (canvas != null) {
      canvas.save();
    }
    // Both radii come from the width alone. For a 100 px wide view the fill radius is 40 and the
    // ring radius is 45. The 8 px ring stroke then covers radius 41 to 49, leaving a 1 px gap
    // outside the fill.
    float fillRadius = (centerX - 10.0f);
    float ringRadius = (fillRadius + 5.0f);
    // A mode value outside the three constants draws no fill, only the ring.
    int i = this.current_mode;
    if (i == background_transparent_mode) {
      if (canvas != null) {
        canvas.drawCircle(centerX, centerY, fillRadius, GetTransprentBitmap());
      }
    } else if (i == background_black_mode) {
      if (canvas != null) {
        canvas.drawCircle(centerX, centerY, fillRadius, CreatePaint(i));
      }
    } else if (i == background_white_mode && canvas != null) {
      canvas.drawCircle(centerX, centerY, fillRadius, CreatePaint(background_white_mode));
    }
    if (canvas != null) {
      canvas.drawCircle(centerX, centerY, ringRadius, this.CreatePaintIndicator);
    }
    if (canvas != null) {
      canvas.restore();
    }
  }

  @Override
  public void onMeasure(int i, int i2) {
    super.onMeasure(i, i2);
  }

  public final void setCreatePaintIndicator(Paint paint) {
    Intrinsics.checkNotNullParameter(paint, "<set-?>");
    this.CreatePaintIndicator = paint;
  }

  public final void setCurrent_mode(int i) {
    this.current_mode = i;
  }

  /**
   * Only this setter invalidates, so use it when the change must appear on screen.
   */
  public final void setMode(int i) {
    this.current_mode = i;
    invalidate();
  }

  /**
   * The bitmap must be non-null before the next draw in transparent mode, because
   * GetTransprentBitmap checks it.
   */
  public final void setTransprantBitmap(Bitmap bitmap) {
    this.transprantBitmap = bitmap;
  }
}
