/*
 * Grey 1000×2000 Block that overlays a grid of cyan windows when its rect is on screen. paint
 * records the zoom in zoomCache before calling paintWindow, which uses it for window size.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Building extends Block implements Serializable {
	private double zoomCache = 1;
	public Building(Game game) {
		super(game, new Point(1000, 2000), Color.GRAY);
	}
	
	@Override
	public void paint(Painter g) {
		Rect pr = getPaintRectIfOnScreen();
		if (pr != null) {
			Dimension screenDim = game.getScreenDimensions();
			g.setColor(Color.GRAY);
			g.fillRect(pr.left, pr.top, pr.right - pr.left, pr.bottom - pr.top);
			zoomCache = game.getZoom();
			
			// Windows step 500 units leftward and downward from near the top-right; for the
			// default size, x runs only at pos.x and y at pos.y+900, +400, -100, giving three
			// windows.
			for (double x = getPos().x+getDim().x*.5-500;x >= getPos().x-getDim().x*.5+500;x-=500) {
				for (double y = getPos().y+getDim().y*.5-100;y >= getPos().y-getDim().y*.5 + 500;y-=500) {
					paintWindow(g, new Point(x, y), screenDim);
				}
			}
		}
		
	}
	
	private void paintWindow(Painter g, Point pos, Dimension screenDim) {
		Point tlPos = new Point(pos.x - 200, pos.y - 200);
		Point point = game.pts(tlPos);
		// Each window is 400 world units square, scaled by the zoom recorded in paint.
		double size = zoomCache * 400;
		
		// Skips windows that lie fully outside the screen.
		if (point.x + size < 0 || point.y + size < 0 || point.x > screenDim.width || point.y > screenDim.height) {
			return;
		}
		
		g.setColor(Color.CYAN);
		g.fillRect((int) point.x, (int) point.y, (int) size, (int) size);
		// Frames and pane dividers are drawn only above zoom 0.02, where a window is at least 8 px
		// wide.
		if (zoomCache > .02) {
			g.setColor(Color.BLACK);
			g.drawRect((int) point.x, (int) point.y, (int) size, (int) size);
			g.drawRect((int) point.x, (int) point.y, (int) (.5 * size), (int) size);
			g.drawRect((int) point.x, (int) point.y, (int) size, (int) (.5 * size));
		}
		
	}
}
