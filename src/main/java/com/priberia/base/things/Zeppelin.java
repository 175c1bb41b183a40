/*
 * Draws a resizable airship, built not to fall, whose elliptical outline serves both collision and
 * painting, with a tail fin, a gondola and a centred caption. The outline bp is rebuilt from pos
 * and dim whenever either is set, after editUpdate, and after update when the airship moved. Paint
 * sizes every part relative to the default 1000 by 500 dimensions and loads the caption's typeface
 * lazily through the game's resource reader.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.TypefaceWrapper;

import java.io.Serializable;

public class Zeppelin extends Thing implements Serializable {
	private static final long serialVersionUID = -1855053601694653555L;
	private boolean shady = false;
	private String font;
	private TypefaceWrapper tw = null;
	private boolean typefaceSet = false;
	private transient ResourceReader reader;
	private DPolygon bp;

	@Override
	public boolean isResizable() {
		return true;
	}

	public void setFont(String font) {
		this.font = font;
		typefaceSet = false;
	}

	public Zeppelin(Game game) {
		this(game, "", "Algerian", Color.RED);
	}

	public Zeppelin(Game game, String string, String font, Color color) {
		super(game);
		this.reader = game.getResourceReader();
		bp = null;
		super.setFalls(false);
		setEditFalls(false);
		super.setDim(new Point(1000, 500));
		this.string = string;
		this.font = font;
		this.color = color;
		setBoundingPolygon();
	}
	
	/**
	 * Samples an ellipse with radii dim.x/2 and dim.y/2 around pos every 0.3 radians from -π,
	 * giving 21 integer-truncated points; the point at -π lies straight below the centre.
	 */
	private void setBoundingPolygon() {
		if (bp == null) {
			bp = new DPolygon();
		}
		bp.clear();
		for (double a = -Math.PI; a < Math.PI; a += 0.3) {
			bp.addPoint((int) (getPos().x + Math.sin(a) * getDim().x * 0.5), (int) (getPos().y + Math.cos(a) * getDim().y * 0.5));
		}
	}
	
	@Override
	public void update() {
		super.update();
		// super.update moves pos in place without calling setPos, so the outline is rebuilt here
		// only when there was motion.
		if (getMov().x != 0.0 || getMov().y != 0.0) {
			setBoundingPolygon();
		}
	}
	
	public void setShady(boolean shady) {
		this.shady = shady;
	}
	
	@Override
	public void setString(String string) {
		this.string = string;
	}

	@Override
	public void editUpdate() {
		super.editUpdate();
		// Moves pos in place as update does, so the outline is rebuilt here as well.
		setBoundingPolygon();
	}

	@Override
	public void setPos(Point pos) {
		super.setPos(pos);
		setBoundingPolygon();
	}

	@Override
	public void setDim(Point dim) {
		super.setDim(dim);
		setBoundingPolygon();
	}

	@Override
	public DPolygon getBoundingPolygon() {
		// bp does not follow pos on its own; it is rebuilt only in setPos, setDim, update and
		// editUpdate.
		return bp;
	}
	

	@Override
	public void paint(Painter g) {
		Polygon pbp = getPaintBoundingPolygon();
		
		Rect bounds = pbp.getBounds();
		Dimension screenDim = game.getScreenDimensions();

		// Skips all drawing when the outline's screen bounds miss the screen.
		if (bounds.left > screenDim.width || bounds.right < 0 || bounds.top > screenDim.height || bounds.bottom < 0) {
			return;
		}
		
		// Scale factors against the default size: for example, dim (2000, 500) gives horiZoom 2,
		// so the fin is drawn 200 units wide.
		double horiZoom = getDim().x / 1000.0;
		double vertZoom = getDim().y / 500.0;
		
		// Tail fin at the rear end, opposite the direction of travel
		Point tl = new Point(getMov().x < 0.0 ? getPos().x + getDim().x * 0.5 - 50.0 * horiZoom : getPos().x - getDim().x * 0.5 - 50.0 * horiZoom,
			getPos().y + 70.0 * vertZoom);
		Point p = game.pts(tl);
		double zoom = game.getZoom();

		g.setColor(Color.BLACK);
		g.fillRect((int) p.x, (int) p.y, (int) (100 * zoom * horiZoom), (int) (140 * zoom * vertZoom));
		
		// Gondola below the hull
		Point tl1 = new Point(getPos().x - 150.0 * horiZoom, getPos().y - getDim().y * 0.5 + 40.0 * vertZoom);
		p = game.pts(tl1);
		g.fillRect((int) p.x, (int) p.y, (int) (300 * zoom * horiZoom), (int) (100 * zoom * vertZoom));

		// The fin and gondola are painted before the hull, so the hull covers whatever part of
		// them overlaps it.
		g.setColor(shady ? new Color(20, 20, 40) : Color.LIGHT_GRAY);
		
		g.fillPolygon(pbp);
		g.setColor(Color.BLACK);
		g.drawPolygon(pbp);
		
		// Looked up once per font; a null result is never retried and leaves the painter's
		// typeface unchanged. The reader is transient, so a loaded zeppelin takes its game's.
		if (!typefaceSet)  {
			if (reader == null) reader = game.getResourceReader();
			tw = reader.getTypefaceWrapper(font);
			typefaceSet = true;
		}
		if (tw != null) {
			g.setTypeface(tw);
		}
		
		if (string != null && string.length() > 0) {
			g.setColor(color);
			int swidth = -1;
			double width = bounds.right - bounds.left;
			
			// Starts at 200 scaled by zoom and steps the base size down by 10 until the text is at
			// most 90% of the outline's screen width; with zoom 0.5 the sizes go 100, 95, 90.
			// Returns without text if the size reaches 0.
			int i = 200;
			while (swidth < 0 || swidth > 0.9 * width) {
				int textSize = (int) (i * zoom);
				if (textSize <= 0) {
					return;
				}
				g.setTextSize(textSize);
				swidth = (int) g.getStringBounds(string).width;
				i -= 10;
			}
			
			Point lp = game.pts(new Point(getPos().x, getPos().y - 50.0 * vertZoom));
			// Drawn at a point 50 units below the centre, scaled by vertZoom, and shifted left by
			// half the text width.
			g.drawString(string, (int) (lp.x - swidth / 2), (int) lp.y);
		}
	}
}
