/*
 * Draws shapes, text and images onto a java.awt Graphics2D for the Painter interface, so
 * setGraphics must be called before anything is drawn. Most shape and color calls do nothing while
 * no graphics is set, but the image, text and font calls use it directly. Each Image, an array of
 * ARGB ints, is turned into a BufferedImage once and kept in imageCache. When setCacheScaledImages
 * is on, scaled copies of up to 300x300 are also kept, keyed by image, source rect and target
 * size. Font size, typeface and stroke live in the Graphics2D itself, while boldness is a flag
 * that drawString reads.
 */
package com.priberia.graphics;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public class SEPainter implements Painter {
	
	/**
	 * Target of every call; stays null until setGraphics.
	 */
	private Graphics2D g;
	private boolean cacheScaledImages = false;
	/**
	 * Filled lazily by every drawImage overload and shared between them, so an Image is converted
	 * only on its first draw.
	 */
	private Hashtable<Image,BufferedImage> imageCache = new Hashtable<Image,BufferedImage>();
	/**
	 * Scaled sub-images, filled by drawImage(Image, Rect, Rect) only while cacheScaledImages is
	 * true.
	 */
	private Hashtable<ImageRenderDefinition,BufferedImage> scaledImageCache = new Hashtable<ImageRenderDefinition,BufferedImage>();
	
	private boolean textIsBold = false;
	
	/**
	 * The cast needs a Graphics2D. Antialiasing and a 2 px stroke are the defaults here, but
	 * drawString and setLineWidth replace the stroke later.
	 */
	public void setGraphics( Graphics g ) {
		this.g = (Graphics2D)g;
		this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		this.g.setStroke(new BasicStroke(2));
	}
	
	public boolean graphicsSet() {
		return g != null;
	}
	
	public void setCacheScaledImages( boolean cacheScaledImages ) {
		this.cacheScaledImages = cacheScaledImages;
	}
	
	public void fillPolygon( Polygon p ) {
		fillPolygon( p.xpoints, p.ypoints, p.npoints );
	}
	
	public void fillPolygon( int[] xPoints, int[] yPoints, int nPoints ) {
		if( nPoints!=0 && g!=null )
			g.fillPolygon( xPoints, yPoints, nPoints );
	}
	
	public void fillDPolygon( DPolygon p ) {
		fillDPolygon( p.xpoints, p.ypoints, p.npoints );
	}
	
	/**
	 * Each coordinate is cut toward zero, so 3.9 becomes 3 and -1.5 becomes -1. The arrays are
	 * sized to xPoints.length, but only the first nPoints entries are filled and drawn.
	 */
	public void fillDPolygon( double[] xPoints, double[] yPoints, int nPoints ) {
		if( nPoints!=0 && g!=null ) {
			int[] ixPoints = new int[xPoints.length];
			int[] iyPoints = new int[xPoints.length];
			for( int i=0; i<nPoints; i++ ) {
				ixPoints[i] = (int)(xPoints[i]);
				iyPoints[i] = (int)(yPoints[i]);
			}
			g.fillPolygon( ixPoints, iyPoints, nPoints );
		}
	}
	
	public void drawPolygon( Polygon p ) {
		drawPolygon( p.xpoints, p.ypoints, p.npoints );
	}
	
	public void drawPolygon( int[] xPoints, int[] yPoints, int nPoints ) {
		if( nPoints!=0 )
			g.drawPolygon( xPoints, yPoints, nPoints );
	}
	
	public void drawDPolygon( DPolygon p ) {
		drawDPolygon( p.xpoints, p.ypoints, p.npoints );
	}
	
	public void drawDPolygon( double[] xPoints, double[] yPoints, int nPoints ) {
		if( g!=null ) {
			int[] ixPoints = new int[xPoints.length];
			int[] iyPoints = new int[xPoints.length];
			for( int i=0; i<nPoints; i++ ) {
				ixPoints[i] = (int)(xPoints[i]);
				iyPoints[i] = (int)(yPoints[i]);
			}
			g.drawPolygon( ixPoints, iyPoints, nPoints );
		}
	}
	
	public void setColor( int r, int g, int b ) {
		if( this.g != null )
			this.g.setColor(new java.awt.Color(r, g, b));
	}
	
	/**
	 * Alpha comes first here, while java.awt.Color takes it last.
	 */
	public void setColor( int a, int r, int g, int b ) {
		if( this.g != null )
			this.g.setColor(new java.awt.Color(r, g, b, a));
	}
	
	/**
	 * Arrays of any other length leave the color unchanged.
	 */
	public void setColor( int[] colors ) {
		if( colors.length == 3 )
			setColor( colors[0], colors[1], colors[2]);
		else if( colors.length == 4 )
			setColor( colors[0], colors[1], colors[2], colors[3] );
	}
	
	/** Set the color to which all drawn shapes will be set to
	 * 
	 * @param color the color to set to
	 */
	public void setColor( Color color ) {
		setColor( color.a, color.r, color.g, color.b );
	}
	
	/** Draw an image at the desired location
	 * 
	 * @param image the image to draw
	 * @param x the x-coordinate of the target area
	 * @param y the y-coordinate of the target area
	 */
	public void drawImage( Image image, int x, int y ) {
		BufferedImage bi = imageCache.get(image);
		if( bi == null ) {
			bi = new BufferedImage( image.width, image.height, BufferedImage.TYPE_INT_ARGB );
			// Scan size equals the width, so image.data is read row by row, one int per pixel,
			// width*height ints in all.
			bi.setRGB( 0, 0, bi.getWidth(), bi.getHeight(), image.data, 0, bi.getWidth() );
			imageCache.put(image, bi);
		}
		g.drawImage(bi, x, y, null);
	}

	@Override
	public void drawString( String string, int x, int y ) {
		// Bold text strokes the glyph outlines with a width of 10% of the font size, so a 20 pt
		// font gives a 2 px outline. The outline is built at the origin, so the graphics is moved
		// to x,y and then moved back. The new stroke is left in place afterwards.
		if( textIsBold ) {
			Shape shape = new TextLayout( string, g.getFont(), g.getFontRenderContext() ).getOutline(null);
			g.setStroke(new BasicStroke( g.getFont().getSize2D() * 0.1f  ));
			g.translate(x,y);
			g.draw(shape);
			g.translate(-x,-y);
		} else {
			// Plain text resets the stroke to 1 px. That width also stays in place for later shape
			// drawing.
			g.setStroke(new BasicStroke( 1 ));
			g.drawString( string, x, y );
		}
	}

	@Override
	public void drawLine( int x1, int y1, int x2, int y2 ) {
		if( g != null )
			g.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void drawImage( Image image, Rect src, Rect dst ) {
		ImageRenderDefinition ird = null;
		boolean useCachedValue = cacheScaledImages;
		// These hints are set on the shared graphics and stay in force after this call.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if( useCachedValue ) {
			// The key holds the target size but not its position, so the same image drawn at the
			// same size in different places reuses one entry.
			ird = new ImageRenderDefinition( image, src, dst.right-dst.left, dst.bottom-dst.top );
			BufferedImage sbi = scaledImageCache.get(ird);
			// A cached copy is already at the target size, so it is drawn unscaled at the target's
			// top-left corner.
			if( sbi != null ) {
				g.drawImage(sbi, dst.left, dst.top, null);
				return;
			}
		}
		BufferedImage bi = imageCache.get(image);
		if( bi == null ) {
			bi = new BufferedImage( image.width, image.height, BufferedImage.TYPE_INT_ARGB );
			bi.setRGB( 0, 0, bi.getWidth(), bi.getHeight(), image.data, 0, bi.getWidth() );
			imageCache.put(image, bi);
		}
		if( useCachedValue ) {
			// Only targets up to 300 px on each side are cached. The call that fills the cache
			// still draws through the scaling drawImage below.
			if( dst.right-dst.left<=300 && dst.bottom-dst.top<=300 ) {
				BufferedImage subImage = bi.getSubimage( src.left, src.top, src.right-src.left, src.bottom-src.top );
				BufferedImage scaledImage = getScaledImage( subImage, dst.right-dst.left, dst.bottom-dst.top );
				scaledImageCache.put(ird, scaledImage);
			}
		}
		// Maps the src rectangle of the full image onto the dst rectangle, scaling as it draws.
		g.drawImage(bi, dst.left, dst.top, dst.right, dst.bottom, src.left, src.top, src.right, src.bottom, null);
	}
	
	private class ImageRenderDefinition {
		public final Image image;
		public final Rect src;
		public final int width;
		public final int height;
		
		public ImageRenderDefinition(Image image, Rect src, int width, int height) {
			this.image = image;
			this.src = src;
			this.width = width;
			this.height = height;
		}

		@Override
		public int hashCode() {
			// Keys that are equal have the same width and height, so their hashes match. Different
			// sizes with the same product, such as 40x30 and 30x40 (both 1200), are told apart by
			// equals.
			return width*height;
		}
		
		@Override
		public boolean equals(Object o) {
			if( o instanceof ImageRenderDefinition ) {
				ImageRenderDefinition ird = (ImageRenderDefinition)o;
				// Depends on equals in Image and Rect.
				return ( ird.image.equals(image) && ird.src.equals(src) && ird.width==width && ird.height==height );
			}
			return false;
		}
		
	}
	
	/**
	 * Copies the raster so that tinting for alpha does not change the cached image.
	 */
	private BufferedImage deepCopy( BufferedImage bi ) {
		ColorModel cm = bi.getColorModel();
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		WritableRaster raster = bi.copyData(null);
		return new BufferedImage( cm, raster, isAlphaPremultiplied, null );
	}
	
	/**
	 * The scale factors are the target size over the source size, so 50x50 to 100x25 gives 2.0 and
	 * 0.5. The output keeps the source image type.
	 */
	private BufferedImage getScaledImage( BufferedImage image, int width, int height ) {

		int imageWidth  = image.getWidth();
		int imageHeight = image.getHeight();

		double scaleX = (double)width/imageWidth;
		double scaleY = (double)height/imageHeight;
		
		AffineTransform scaleTransform = AffineTransform.getScaleInstance(scaleX, scaleY);
		AffineTransformOp bilinearScaleOp = new AffineTransformOp(scaleTransform, AffineTransformOp.TYPE_BILINEAR);
		
		return bilinearScaleOp.filter(image, new BufferedImage( width, height, image.getType() ));
	}

	public void drawRect(int x, int y, int width, int height) {
		if( g != null )
			g.drawRect(x, y, width, height);
	}

	public void fillRect(int x, int y, int width, int height) {
		if( g != null )
			g.fillRect(x, y, width, height);
	}
	
	/**
	 * Rotates by rotation radians about the centre of dst; for example (10,10)-(30,50) turns about
	 * (20,30).
	 */
	public void drawImage( Image image, Rect src, Rect dst, double rotation ) {
		Point midImage = new Point( (dst.left+dst.right)*0.5, (dst.top+dst.bottom)*0.5 );
		BufferedImage bi = imageCache.get(image);
		if( bi == null ) {
			bi = new BufferedImage( image.width, image.height, BufferedImage.TYPE_INT_ARGB );
			bi.setRGB( 0, 0, bi.getWidth(), bi.getHeight(), image.data, 0, bi.getWidth() );
			imageCache.put(image, bi);
		}
		// When the current color is not opaque, a copy is filled through SRC_ATOP at that alpha,
		// for example 128/255 ≈ 0.5. That fill lands only where the image already has pixels and
		// keeps its transparent areas clear.
		if( g.getColor().getAlpha()!=255 ) {
			bi = deepCopy(bi);
			float alpha = g.getColor().getAlpha() / 255.0f;
			Graphics2D g2 = (Graphics2D)bi.getGraphics();
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha);
			g2.setComposite(ac);
			g2.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			g2.dispose();
		}
		g.rotate(rotation, midImage.x, midImage.y);
		g.drawImage(bi, dst.left, dst.top, dst.right, dst.bottom, src.left, src.top, src.right, src.bottom, null);
		// Rotating back about the same point undoes the rotation before later drawing.
		g.rotate(-rotation, midImage.x, midImage.y);
	}

	/**
	 * Stretches the whole image into the rectangle through the overload that may cache scaled
	 * copies.
	 */
	public void drawImage( Image image, int x, int y, int width, int height ) {
		Rect src = new Rect( 0, 0, image.width, image.height );
		Rect dst = new Rect( x, y, x+width, y+height );
		drawImage( image, src, dst );
	}

	public void drawOval( int x, int y, int width, int height ) {
		if( g != null )
			g.drawOval(x, y, width, height);
	}

	public void fillOval( int x, int y, int width, int height ) {
		if( g != null )
			g.fillOval(x, y, width, height);
	}

	/**
	 * The height is the font's point size, not a measured ascent plus descent.
	 */
	public Dimension getStringBounds(String string) {
		int width = g.getFontMetrics().stringWidth( string );
		int height = g.getFont().getSize();
		return new Dimension(width,height);
	}
	
	/**
	 * Switches the size, measures, then restores the old size, so the painter's font is unchanged
	 * afterwards.
	 */
	public Dimension getStringBounds( String string, float fontSize ) {
		float oldSize = g.getFont().getSize2D();
		setTextSize( fontSize );
		Dimension dim = getStringBounds(string);
		setTextSize( oldSize );
		return dim;
	}

	@Override
	public void setTextSize(float size) {
		g.setFont( g.getFont().deriveFont(size) );
	}

	@Override
	public void setLineWidth(float width) {
		g.setStroke( new BasicStroke( width ) );
	}

	@Override
	public float getLineWidth() {
		// The cast needs a BasicStroke, and every stroke this class sets is one.
		return ((BasicStroke)g.getStroke()).getLineWidth();
	}

	@Override
	public void setTextIsBold(boolean bold) {
		textIsBold = bold;
	}

	@Override
	public void setTypeface(TypefaceWrapper typefaceWrapper) {
		// Keeps the current size. A null wrapper or wrapped object gives a default font that keeps
		// the current style and size.
		if( typefaceWrapper!=null && typefaceWrapper.typefaceObject != null )
			g.setFont( ((Font)typefaceWrapper.typefaceObject).deriveFont(g.getFont().getSize2D()) );
		else
			g.setFont( new Font( null, g.getFont().getStyle(), g.getFont().getSize() ) );
	}

}
