/*
 * Paints a flag: a gray pole, a colored square cloth carrying up to two words of its label, and
 * optionally a red line from the screen's top and a captioned arrow marker. Every part is placed
 * in world units and mapped through game.pts, with sizes scaled by the current zoom.
 */
package com.priberia.base.things;

import com.priberia.Message;
import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.base.Strings;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Flag extends Thing implements Serializable {
	private static final long serialVersionUID = -9158226920498306069L;

	private boolean skylight;
	private boolean marker = false;

	public Flag(Game game, Color color, boolean skylight, String string) {
		super(game);
		setInteracts(false);
		setFalls(true);
		// The pole is 4 by 100 world units. The constructor sets the inherited color and string
		// fields directly.
		setDim(new Point(4, 100));
		this.color = color;
		this.skylight = skylight;
		this.string = string;
	}

	public Flag(Game game) {
		this(game, Color.RED, true, "");
	}

	public void setMarker(boolean marker) {
		this.marker = marker;
	}

	public void setSkylight(boolean skylight) {
		this.skylight = skylight;
	}

	public void paint(Painter p) {
		Point pos = getPos();
		Point dim = getDim();
		double zoom = game.getZoom();

		if (skylight) {
			// The line runs from screen row 0 to the screen point at pos.y minus half the pole
			// height.
			Point pt = game.pts(new Point(getPos().x, getPos().y - getDim().y
					* 0.5));
			p.setColor(Color.RED);
			p.setLineWidth(2);
			p.drawLine((int) pt.x, 0, (int) pt.x, (int) pt.y);
		}

		if (marker) {
			// Caption size scales with zoom but never drops below 1. At zoom 0.5 it is 100, so the
			// backing box is 140 high, starts 100 above the baseline, is 1.1 times the text width,
			// and is centred on the point 1000 world units from pos along y.
			float textSize = (float) Math.max(1, 200 * zoom);
			p.setTextSize(textSize);
			String flagString = Strings.t(Strings.FLAG);
			int width = (int) (p.getStringBounds(flagString).width * 1.1);
			Point point1 = game.pts(new Point(getPos().x, getPos().y + 1000));
			Point point2 = new Point(point1.x, point1.y + textSize * 0.6);
			Point point3 = game.pts(new Point(pos.x, pos.y + dim.y));

			p.setColor(150, 255, 255, 255);
			p.fillRect((int) (point1.x - width / 2), (int) (point1.y - textSize),
					width, (int) (textSize * 1.4));
			p.setColor(180, 0, 0);
			p.drawString(flagString, (int) (point1.x - width / 2),
					(int) (point1.y));
			// The arrow runs from just under the caption to the point at pos.y plus the full pole
			// height.
			Message.paintArrow(p, point2, point3, new Color(180, 0, 0));
		}

		p.setLineWidth(1);
		p.setColor(Color.GRAY);
		p.fillPolygon(getPaintBoundingPolygon());
		p.setColor(Color.BLACK);
		p.drawPolygon(getPaintBoundingPolygon());

		double flagSize = 30;

		// The cloth is a 30-unit square whose right edge meets the pole's centre line. ptl is its
		// top-left screen corner, level with pos.y plus half the pole height.
		Point topLeftPoint = new Point(getPos().x - flagSize, getPos().y + getDim().y
				* 0.5);
		Point ptl = game.pts(topLeftPoint);

		p.setColor(color);
		double flagWidth = (int) (flagSize * zoom);
		p.fillRect((int) (ptl.x), (int) (ptl.y), (int) flagWidth,
				(int) (flagSize * zoom));
		p.setColor(Color.BLACK);
		p.drawRect((int) (ptl.x), (int) (ptl.y), (int) flagWidth,
				(int) (flagSize * zoom));
		p.setColor(Color.WHITE);

		if (string != null && !string.equals("")) {
			// Only the first two space-separated words are drawn, each centred across the cloth,
			// with baselines at 45% and 90% of its height. For "A B C" the C is dropped.
			String[] parts = string.split(" ");
			p.setTextSize((float) (16.2 * zoom));
			double parts1Width = p.getStringBounds(parts[0]).width;
			double tx1 = ptl.x + (flagWidth - parts1Width) * 0.5;
			p.drawString(parts[0], (int) (tx1),
					(int) (ptl.y + flagSize * zoom * 0.45));

			if (parts.length > 1) {
				double parts2Width = p.getStringBounds(parts[1]).width;
				double tx2 = ptl.x + (flagWidth - parts2Width) * 0.5;
				p.drawString(parts[1], (int) (tx2),
						(int) (ptl.y + flagSize * zoom * 0.9));
			}
		}
	}

}
