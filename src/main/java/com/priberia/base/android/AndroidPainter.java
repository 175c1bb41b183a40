/*
 * Turns the game's Painter calls into drawing on an Android Canvas given by setCanvas. Shapes,
 * lines and text share one anti-aliased Paint whose color, stroke width, text size, boldness and
 * typeface persist across calls, and each fill or outline call sets its style just before drawing.
 * Int and double polygons pass through one Path builder, while images use a second,
 * bitmap-filtering Paint and a Bitmap cached on the Image. Shape and text calls are skipped while
 * no canvas is set.
 */
package com.priberia.base.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.priberia.Dimension;
import com.priberia.Rect;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Image;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;
import com.priberia.graphics.TypefaceWrapper;

/**
 * Painter on an android.graphics.Canvas, mapping each call as SEPainter does for AWT. An Image
 * becomes a Bitmap on its first draw, cached in the Image's dataSurrogate.
 */
public class AndroidPainter implements Painter {
	private Canvas canvas;
	/**
	 * Shared by every shape, line and text call, so a color or size set once holds until changed.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Images get their own paint so the shape color and alpha do not reach them; only the rotating
	 * drawImage adds a filter, and it removes it afterwards.
	 */
	private Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public AndroidPainter() {
		// Outlines and lines start 2 pixels wide until setLineWidth changes it.
		paint.setStrokeWidth(2);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setLineWidth(float width) {
		paint.setStrokeWidth(width);
	}

	public float getLineWidth() {
		return paint.getStrokeWidth();
	}

	/**
	 * Arrays of any other length leave the color unchanged.
	 */
	public void setColor(int[] colors) {
		if (colors.length == 3)
			setColor(colors[0], colors[1], colors[2]);
		else if (colors.length == 4)
			setColor(colors[0], colors[1], colors[2], colors[3]);
	}

	public void setColor(int r, int g, int b) {
		paint.setColor(android.graphics.Color.rgb(r, g, b));
	}

	/**
	 * Alpha comes first, as in SEPainter and the Color constructor.
	 */
	public void setColor(int a, int r, int g, int b) {
		paint.setColor(android.graphics.Color.argb(a, r, g, b));
	}

	public void setColor(Color color) {
		setColor(color.a, color.r, color.g, color.b);
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setTextIsBold(boolean bold) {
		paint.setFakeBoldText(bold);
	}

	/**
	 * typefaceObject must be an android.graphics.Typeface; null falls back to the default one.
	 */
	public void setTypeface(TypefaceWrapper typefaceWrapper) {
		if (typefaceWrapper != null && typefaceWrapper.typefaceObject != null)
			paint.setTypeface((Typeface) typefaceWrapper.typefaceObject);
		else
			paint.setTypeface(Typeface.DEFAULT);
	}

	public void fillPolygon(Polygon p) {
		fillPolygon(p.xpoints, p.ypoints, p.npoints);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		drawPath(path(toDoubles(xPoints), toDoubles(yPoints), nPoints), Paint.Style.FILL);
	}

	public void drawPolygon(Polygon p) {
		drawPolygon(p.xpoints, p.ypoints, p.npoints);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		drawPath(path(toDoubles(xPoints), toDoubles(yPoints), nPoints), Paint.Style.STROKE);
	}

	public void fillDPolygon(DPolygon p) {
		fillDPolygon(p.xpoints, p.ypoints, p.npoints);
	}

	/**
	 * Points are truncated to whole pixels, as SEPainter does.
	 */
	public void fillDPolygon(double[] xPoints, double[] yPoints, int nPoints) {
		drawPath(path(xPoints, yPoints, nPoints), Paint.Style.FILL);
	}

	public void drawDPolygon(DPolygon p) {
		drawDPolygon(p.xpoints, p.ypoints, p.npoints);
	}

	public void drawDPolygon(double[] xPoints, double[] yPoints, int nPoints) {
		drawPath(path(xPoints, yPoints, nPoints), Paint.Style.STROKE);
	}

	/**
	 * Widens int coordinates so both polygon kinds share one Path builder; the whole array is
	 * copied, not just nPoints entries.
	 */
	private double[] toDoubles(int[] points) {
		double[] doubles = new double[points.length];
		for (int i = 0; i < points.length; i++) doubles[i] = points[i];
		return doubles;
	}

	/**
	 * Joins the first nPoints vertices and closes back to the first: (0,0),(10,0),(0,10) becomes
	 * moveTo(0,0), lineTo(10,0), lineTo(0,10), close. The casts truncate toward zero, so 10.9
	 * gives 10 and -0.5 gives 0.
	 */
	private Path path(double[] xPoints, double[] yPoints, int nPoints) {
		Path path = new Path();
		for (int i = 0; i < nPoints; i++) {
			if (i == 0) path.moveTo((int) xPoints[i], (int) yPoints[i]);
			else path.lineTo((int) xPoints[i], (int) yPoints[i]);
		}
		path.close();
		return path;
	}

	private void drawPath(Path path, Paint.Style style) {
		// With nPoints of zero the path stays empty and nothing is drawn; the style is set per
		// call because fill and outline share one Paint.
		if (canvas != null && !path.isEmpty()) {
			paint.setStyle(style);
			canvas.drawPath(path, paint);
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		if (canvas != null) {
			paint.setStyle(Paint.Style.FILL);
			// Canvas takes right and bottom edges, so the size is added to the origin:
			// (10,20,30,40) covers (10,20) to (40,60).
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	public void drawRect(int x, int y, int width, int height) {
		if (canvas != null) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	public void fillOval(int x, int y, int width, int height) {
		if (canvas != null) {
			paint.setStyle(Paint.Style.FILL);
			// Ovals use the same edge conversion and are inscribed in that box.
			canvas.drawOval(new RectF(x, y, x + width, y + height), paint);
		}
	}

	public void drawOval(int x, int y, int width, int height) {
		if (canvas != null) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawOval(new RectF(x, y, x + width, y + height), paint);
		}
	}

	public void drawString(String string, int x, int y) {
		if (canvas != null) {
			// Text is drawn filled whatever style the last shape left; y is the baseline.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(string, x, y, paint);
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		// Sets no style, so it draws with the current color and stroke width.
		if (canvas != null)
			canvas.drawLine(x1, y1, x2, y2, paint);
	}

	private Bitmap bitmap(Image image) {
		// Built once from the ARGB int array, width by height, then kept in dataSurrogate for
		// every later draw.
		if (image.dataSurrogate == null)
			image.dataSurrogate = Bitmap.createBitmap(image.data, image.width, image.height, Bitmap.Config.ARGB_8888);
		return (Bitmap) image.dataSurrogate;
	}

	public void drawImage(Image image, int x, int y) {
		canvas.drawBitmap(bitmap(image), x, y, imagePaint);
	}

	public void drawImage(Image image, int x, int y, int width, int height) {
		// Scales the whole image into the box: a 400x140 image at (10,10) sized 200 by 70 maps
		// (0,0,400,140) onto (10,10,210,80), half size.
		drawImage(image, new Rect(0, 0, image.width, image.height), new Rect(x, y, x + width, y + height));
	}

	public void drawImage(Image image, Rect src, Rect dst) {
		canvas.drawBitmap(bitmap(image), new android.graphics.Rect(src.left, src.top, src.right, src.bottom),
				new android.graphics.Rect(dst.left, dst.top, dst.right, dst.bottom), imagePaint);
	}

	/**
	 * Rotates by the given radians about the centre of dst. A translucent paint color tints the
	 * image over its opaque pixels, as SEPainter does.
	 */
	public void drawImage(Image image, Rect src, Rect dst, double rotation) {
		int color = paint.getColor();
		// Opaque paint leaves the image untouched; any other alpha sets a SRC_ATOP filter of that
		// color for this draw only.
		if (android.graphics.Color.alpha(color) != 255)
			imagePaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		// save and restore confine the rotation to this image; without restore every later draw
		// would stay rotated.
		canvas.save();
		// Radians become degrees, pivoting on the centre of dst: dst (0,0,100,50) turns about
		// (50,25).
		canvas.rotate((float) Math.toDegrees(rotation), (dst.left + dst.right) * 0.5f, (dst.top + dst.bottom) * 0.5f);
		drawImage(image, src, dst);
		canvas.restore();
		imagePaint.setColorFilter(null);
	}

	/**
	 * Height is the text size, as SEPainter gives the font's point size.
	 */
	public Dimension getStringBounds(String string) {
		return new Dimension(paint.measureText(string), paint.getTextSize());
	}

	public Dimension getStringBounds(String string, float size) {
		// The size is swapped only for measuring and then put back, so later drawString calls keep
		// theirs.
		float oldSize = paint.getTextSize();
		paint.setTextSize(size);
		Dimension dim = getStringBounds(string);
		paint.setTextSize(oldSize);
		return dim;
	}
}
