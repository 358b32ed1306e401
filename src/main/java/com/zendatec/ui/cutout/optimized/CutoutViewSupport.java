/*
 * Keeps the on-screen rectangle of an image inside a view and draws a 1 px border around it, with
 * thick L-shaped marks at the four corners. SetDisplaySize centres the image at its own pixel
 * size. UpdateMatrix moves and scales that rectangle from an offset and a scale factor.
 * onDrawImageBorder draws whatever rectangle the border fields hold at call time.
 * UpdateBorderTheme recolours both paints together.
 */
package com.zendatec.ui.cutout.optimized;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.internal.Intrinsics;

public final class CutoutViewSupport {
  private int ImageHeight;
  private int ImageWidth;
  private float border_bottom;
  private float border_left;
  private float border_right;
  private float border_top;
  /**
   * Length in pixels of each corner arm, measured inward from the corner.
   */
  private int CornerBorderDistance = 60;
  /**
   * Half the corner stroke width, which is 4 for the 8 px stroke. It is set once in the
   * constructor and is not recomputed when the corner paint or its width changes.
   */
  private float cornerCenterAdjustment;
  private Paint paintCornerindicator;
  private Paint paintImageBorderLineIndicator = new Paint();

  public CutoutViewSupport() {
    Paint paint = new Paint();
    paint.setStrokeWidth(8.0f);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.BLACK);
    paintCornerindicator = paint;
    this.paintImageBorderLineIndicator.setColor(Color.BLACK);
    this.paintImageBorderLineIndicator.setStrokeWidth(1.0f);
    this.paintImageBorderLineIndicator.setStyle(Paint.Style.STROKE);
    cornerCenterAdjustment = (this.paintCornerindicator.getStrokeWidth() / 2f);
  }

  /**
   * Centres the image at scale 1. For a 1080×1920 view and an 800×600 image this gives left 140,
   * right 940, top 660 and bottom 1260. An odd difference gives a half pixel (1081 − 800 = 281 →
   * 140.5), and an image larger than the view gets a negative offset.
   */
  public final void SetDisplaySize(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
    this.ImageWidth = imageWidth;
    this.ImageHeight = imageHeight;
    float left = ((float) (viewWidth - imageWidth)) / 2f;
    this.border_left = left;
    this.border_right = left + ((float) imageWidth);
    float top = ((float) (viewHeight - imageHeight)) / 2f;
    this.border_top = top;
    this.border_bottom = top + ((float) imageHeight);
  }

  /**
   * Theme 0 selects black, 1 selects white, and any other value selects black.
   */
  public final void UpdateBorderTheme(int theme) {
    int color = Color.BLACK;
    if (!(theme == 0)) {
      color = (theme == 1 ? Color.WHITE : color);
    }
    this.paintImageBorderLineIndicator.setColor(color);
    this.paintCornerindicator.setColor(color);
  }

  /**
   * left and top are the image's top-left corner in view coordinates, while right and bottom come
   * from the stored image size times scale. For example, an 800×600 image with left 20, top 30 and
   * scale 1.5 gives right 1220 and bottom 930. ImageWidth and ImageHeight must be set first, by
   * SetDisplaySize or the setters.
   */
  public final void UpdateMatrix(float left, float top, float scale) {
    this.border_left = left;
    this.border_top = top;
    this.border_right = left + (((float) this.ImageWidth) * scale);
    this.border_bottom = top + (((float) this.ImageHeight) * scale);
  }

  public final float getBorder_bottom() {
    return this.border_bottom;
  }

  public final float getBorder_left() {
    return this.border_left;
  }

  public final float getBorder_right() {
    return this.border_right;
  }

  public final float getBorder_top() {
    return this.border_top;
  }

  public final int getCornerBorderDistance() {
    return this.CornerBorderDistance;
  }

  public final float getCornerCenterAdjustment() {
    return this.cornerCenterAdjustment;
  }

  public final int getImageHeight() {
    return this.ImageHeight;
  }

  public final int getImageWidth() {
    return this.ImageWidth;
  }

  public final Paint getPaintCornerindicator() {
    return this.paintCornerindicator;
  }

  public final Paint getPaintImageBorderLineIndicator() {
    return this.paintImageBorderLineIndicator;
  }

  /**
   * Each corner gets a horizontal and a vertical arm, CornerBorderDistance long, pointing into the
   * image. Both arms start cornerCenterAdjustment beyond the corner, so their 8 px butt-capped
   * strokes overlap into a solid corner square. For example, at left 140 and top 660 the top-left
   * horizontal arm runs from x 136 to 200.
   */
  public final void onDrawImageBorder(Canvas canvas) {
    Intrinsics.checkNotNullParameter(canvas, "canvas");
    canvas.drawRect(this.border_left, this.border_top, this.border_right, this.border_bottom, this.paintImageBorderLineIndicator);
    canvas.drawLine(this.border_left - this.cornerCenterAdjustment, this.border_top, this.border_left + ((float) this.CornerBorderDistance), this.border_top, this.paintCornerindicator);
    canvas.drawLine(this.border_left, this.border_top - this.cornerCenterAdjustment, this.border_left, this.border_top + ((float) this.CornerBorderDistance), this.paintCornerindicator);
    canvas.drawLine(this.border_right + this.cornerCenterAdjustment, this.border_top, this.border_right - ((float) this.CornerBorderDistance), this.border_top, this.paintCornerindicator);
    canvas.drawLine(this.border_right, this.border_top - this.cornerCenterAdjustment, this.border_right, this.border_top + ((float) this.CornerBorderDistance), this.paintCornerindicator);
    canvas.drawLine(this.border_left - this.cornerCenterAdjustment, this.border_bottom, this.border_left + ((float) this.CornerBorderDistance), this.border_bottom, this.paintCornerindicator);
    canvas.drawLine(this.border_left, this.border_bottom + this.cornerCenterAdjustment, this.border_left, this.border_bottom - ((float) this.CornerBorderDistance), this.paintCornerindicator);
    canvas.drawLine(this.border_right + this.cornerCenterAdjustment, this.border_bottom, this.border_right - ((float) this.CornerBorderDistance), this.border_bottom, this.paintCornerindicator);
    canvas.drawLine(this.border_right, this.border_bottom + this.cornerCenterAdjustment, this.border_right, this.border_bottom - ((float) this.CornerBorderDistance), this.paintCornerindicator);
  }

  public final void setBorder_bottom(float f) {
    this.border_bottom = f;
  }

  public final void setBorder_left(float f) {
    this.border_left = f;
  }

  public final void setBorder_right(float f) {
    this.border_right = f;
  }

  public final void setBorder_top(float f) {
    this.border_top = f;
  }

  public final void setCornerBorderDistance(int i) {
    this.CornerBorderDistance = i;
  }

  public final void setCornerCenterAdjustment(float f) {
    this.cornerCenterAdjustment = f;
  }

  /**
   * Changing the image size does not move the border; the next UpdateMatrix or SetDisplaySize uses
   * the new size.
   */
  public final void setImageHeight(int i) {
    this.ImageHeight = i;
  }

  public final void setImageWidth(int i) {
    this.ImageWidth = i;
  }

  /**
   * A replacement paint keeps the old cornerCenterAdjustment, and UpdateBorderTheme will still
   * recolour it.
   */
  public final void setPaintCornerindicator(Paint paint) {
    Intrinsics.checkNotNullParameter(paint, "<set-?>");
    this.paintCornerindicator = paint;
  }

  public final void setPaintImageBorderLineIndicator(Paint paint) {
    Intrinsics.checkNotNullParameter(paint, "<set-?>");
    this.paintImageBorderLineIndicator = paint;
  }
}
