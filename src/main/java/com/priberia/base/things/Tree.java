/*
 * A non-interacting decoration whose drawing and size come from a Branch trunk that is kept at the
 * tree's position.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Tree extends Thing implements Serializable {
	private transient Branch trunk = null;

	public Tree(Game game) {
		super(game);
		setInteracts(false);
		trunk = new Branch(game, 2);
		setDim(trunk.getDim());
	}
	
	/**
	 * The trunk is not serialized, so each entry point rebuilds it first after loading.
	 */
	private void instantiateTrunk() {
		if (trunk == null) {
			trunk = new Branch(game, 2);
			trunk.setPos(new Point(getPos()));
		}
	}

	@Override
	public void update() {
		instantiateTrunk();
		super.update();
	}
	
	@Override
	public void editUpdate() {
		instantiateTrunk();
		super.editUpdate();
		invalidate();
		// Re-sets pos because editUpdate moved it in place, which would otherwise leave the trunk
		// behind.
		setPos(new Point(getPos()));
	}

	@Override
	public void setPos(Point pos) {
		instantiateTrunk();
		super.setPos(new Point(pos));
		trunk.setPos(new Point(getPos()));
	}

	@Override
	public void paint(Painter g) {
		instantiateTrunk();
		trunk.paint(g);
	}

}
