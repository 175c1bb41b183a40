/*
 * Draws a small bench, 20 by 20 world units and non-interacting, as three black lines: a left leg
 * that rises above the seat to form a backrest, the seat, and a right leg.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Bench extends Thing implements Serializable {
	private static final long serialVersionUID = 3882524101190060498L;
	
	public Bench(Game game) {
		super(game);
		setDim(new Point(20, 20));
		setInteracts(false);
	}
	
	@Override
	public void paint(Painter p) {
		if (isOnScreen()) {
			Point pos =getPos();
			Point dim =getDim();
			Point tl = game.pts(new Point(pos.x - dim.x * .5, pos.y + dim.y * .5));
			Point br = game.pts(new Point(pos.x + dim.x * .5, pos.y - dim.y * .5));
			
			p.setColor(Color.BLACK);
			
			// The left leg starts one full seat height (br.y - tl.y) above the seat line, so it
			// also serves as the backrest.
			p.drawLine((int) tl.x, (int) (tl.y - (br.y - tl.y)), (int) tl.x, (int) br.y);
			p.drawLine((int) tl.x, (int) tl.y, (int) br.x, (int) tl.y);
			p.drawLine((int) br.x, (int) tl.y, (int) br.x, (int) br.y);
		}
	}
	
}
