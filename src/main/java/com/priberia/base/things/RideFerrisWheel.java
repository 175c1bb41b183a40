/*
 * A Ferris wheel whose rim diameter is its width, with 200 more units of height for the stand.
 * updateForPaint turns it by 0.001 radians per call. paint draws the rim, two legs from the hub
 * and ten gondolas spaced evenly at the current angle.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

public class RideFerrisWheel extends Thing {

	private double angle = 0;
	private double radius = 1000;
	
	public RideFerrisWheel(Game game) {
		super(game);
		setDim(new Point(radius*2, radius*2 + 200));
	}
	
	public void updateForPaint() {
		angle += 0.001;
	}
	
	public boolean contains(Point p) {
		Point pos = getPos();
		Point dim = getDim();
		// The hub sits half the width below the top edge. With the default size that is pos.y +
		// 100. Only points inside the rim, drawn from the width, count, not the stand.
		Point mid = new Point(pos.x,
				pos.y + dim.y * 0.5 - dim.x * 0.5);
		double dist = p.distTo(mid);
		return dist < dim.x * 0.5;
	}
	
	public void paint(Painter p) {
		
		if (isOnScreen()) {
			// Line widths are world sizes scaled by zoom; the reset to 1 at the end leaves later
			// drawing with a plain width.
			p.setLineWidth((float)(50 * game.getZoom()));
			Point pos = getPos();
			Point dim = getDim();
			Point mid = new Point(pos.x,
					pos.y + dim.y * 0.5 - dim.x * 0.5);
			Point pp = game.pts(pos);
			double adx = dim.x * game.getZoom();
			double ady = dim.y * game.getZoom();
			// The rim circle starts at the top-left of the whole bounds and is width by width, so
			// it fills the top and leaves the stand below.
			int x = (int)(pp.x - 0.5 * adx);
			int y = (int)(pp.y - 0.5 * ady);
			int w = (int)adx;
			
			p.setColor(Color.LIGHT_GRAY);
			p.drawOval(x, y, w, w);

			Point bl = game.pts(new Point(pos.x - dim.x*0.3, pos.y - dim.y*0.5));
			Point br = game.pts(new Point(pos.x + dim.x*0.3, pos.y - dim.y*0.5));
			Point m = game.pts(mid);
			p.drawLine((int)m.x, (int)m.y, (int)bl.x, (int)bl.y);
			p.drawLine((int)m.x, (int)m.y, (int)br.x, (int)br.y);
		
			{
				int num = 10;
				double size = 100;
				for (int i = 0; i < num; i++) {
					double a = this.angle + (double)(i) / num * Math.PI*2; 
					Point p2 = new Point(mid.x+Math.sin(a)*dim.x*0.5, mid.y+Math.cos(a)*dim.x*0.5);
					// Each gondola is 200 by 100 world units, centred sideways on its rim point. A
					// grey spoke runs from the hub to its centre, and two black lines divide it
					// into thirds.
					Point pp2 = game.pts(new Point(p2.x - size,p2.y + 0.5*size));
					int x2 = (int)(pp2.x);
					int y2 = (int)(pp2.y);
					int w2 = (int)(2 * size * game.getZoom());
					int h2 = (int)(game.getZoom() * size);
					p.setLineWidth((float)(30*game.getZoom()));
					p.setColor(Color.GRAY);
					p.drawLine((int)m.x, (int)m.y, (int)(x2 + w2*0.5), (int)(y2 + h2*0.5));
					p.setColor(Color.BLACK);
					p.drawLine((int)(x2 + w2*1.0/3.0), y2, (int)(x2 + w2*1.0/3.0), y2 + h2);
					p.drawLine((int)(x2 + w2*2.0/3.0), y2, (int)(x2 + w2*2.0/3.0), y2 + h2);
					p.setLineWidth((float)(50*game.getZoom()));
					// The colour follows each gondola's angle, so it shifts as the gondola goes
					// around.
					p.setColor((int)(128*(1+Math.sin(a))), (int)(128*(1+Math.cos(a))), (int)(128*(1-Math.cos(a))));
					p.drawRect(x2, y2, w2, h2);
				}
			}
			
			p.setLineWidth(1);
		}
	}
}
