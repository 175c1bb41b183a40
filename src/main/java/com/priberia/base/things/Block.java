/*
 * Solid, non-falling, interacting rectangle in a single colour that the editor may resize. It
 * reports a point as inside when it lies within its bounding rect, edges included. It paints only
 * when its screen rect is on screen.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Block extends Thing implements Serializable {
	
	private static final long serialVersionUID = -875133351310407562L;

	public Block(Game game, Point dim, Color color) {
		super(game);
		// Disables falling in both play and edit modes, so a Block stays exactly where it is
		// placed.
		setFalls(false);
		setInteracts(true);
		setEditFalls(false);
		setDim(dim);
		this.color = color;
	}
	
	@Override
	public boolean isResizable() {
		return true;
	}
	
	@Override
	public boolean contains(Point pos) {
		Rect bounds = getBoundingRect();
		// Inclusive on all four edges; world y grows upward, so bottom is the lower limit and top
		// the upper.
		return pos.x >= bounds.left && pos.x <= bounds.right && pos.y >= bounds.bottom && pos.y <= bounds.top;
	}
	
	@Override
	public void paint(Painter g) {
		g.setColor(color);
		Rect pr = getPaintRectIfOnScreen();
		if (pr != null) {
			// Screen y runs downward here, so pr.bottom - pr.top gives a positive height.
			g.fillRect(pr.left, pr.top, pr.right - pr.left, pr.bottom - pr.top);
		}
	}
	
}
