/*
 * Draws a large tree from a thin trunk, one horizontal bough and eighteen tilted branch Blocks.
 * The branch Blocks are rebuilt from the tree's position whenever it moves, and after
 * deserialization. setPos and editUpdate trigger the rebuild, and paint uses the cached list.
 * contains covers the trunk strip and the horizontal bough but not the tilted branches.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BigTree extends Thing implements Serializable {
	
	private static final long serialVersionUID = 8107729233277235624L;
	/**
	 * Transient, so it is null after deserialization; paint and setBranches recreate it on demand.
	 */
	private transient List<Block> branches = new LinkedList<Block>();
	/**
	 * Last position the branches were built for; setPos compares against it to skip needless
	 * rebuilds.
	 */
	private Point oldPos = null;

	
	public BigTree(Game game) {
		super(game);
		setDim(new Point(600, 3000));
		setBranches();
	}
	
	@Override
	public boolean contains(Point point) {
		Point pos = getPos();
		Point dim = getDim();
		// The first test is the trunk: the leftmost tenth of the width over the full height. The
		// second is a band starting 0.1*dim.y above centre and 0.1*dim.x thick, spanning the full
		// width.
		return point.x > pos.x -dim.x * .5 && point.x < pos.x-dim.x*.4 && point.y > pos.y -dim.y * .5 && point.y < pos.y+dim.y*.5 ? true : point.x > pos.x -dim.x * .5 && point.x < pos.x + dim.x *.5 && point.y > pos.y + dim.y * .1 && point.y < pos.y + dim.y*.1 + dim.x * .1;
	}
	
	@Override
	public void editUpdate() {
		super.editUpdate();
		// Re-applies the current position so that a move made in edit mode rebuilds the branches.
		setPos(getPos());
	}
	
	@Override
	public void setPos(Point pos) {
		super.setPos(pos);
		if (!pos.equals(oldPos)) {
			setBranches(); 
		}
		oldPos = new Point(pos);
	}
	
	private void setBranches() {
		if (branches == null) {
			branches = new LinkedList<Block>();
		}
		else {
			branches.clear();
		}
		
		Point pos =getPos();
		Point dim =getDim();
		// A fixed seed gives the same branch angles on every rebuild, so moving the tree does not
		// reshuffle its shape.
		Random random = new Random(8);
		
		int numBranches = 19;
		
		for (int i = 0;i < numBranches; i++) {
			// Index 9 is skipped, leaving 18 branches that alternate between the left and right
			// sides.
			if (i == 9) continue;
			boolean leftSide = i % 2 == 0;
			double midX;
			if (leftSide) {
				midX = pos.x - dim.x *.95;
			}
			else {
				midX = pos.x + dim.x *.05;
			}
			
			// Spreads branches evenly up the tree; with dim.y 3000, i = 0 gives pos.y - 900 + 120
			// = pos.y - 780, and each step adds 120.
			double midY = (pos.y - dim.y * .3) + dim.y * .8 * ((double) (i+1) / 20);
			
			// Tilt is up to 0.3π radians (54°), positive on the left side and negative on the
			// right.
			double angle =Math.PI* random.nextDouble() * .3 * (leftSide ? 1 : -1);
			
			
			// Lengthens each branch by 1/cos(angle) so its horizontal reach stays at half the tree
			// width whatever the tilt.
			double dist = (dim.x * .5) / Math.cos(angle);
			
			Block block = new Block(game, new Point(dist * 2, dim.x * .1), new Color(100, 30, 30));
			block.setPos(new Point(midX, midY));
			block.setAngle(angle);
			
			branches.add(block);
		}
		
	}
	
	@Override
	public void paint(Painter p) {
		Point pos = getPos();
		Point dim = getDim();
		
		Dimension screenDim = game.getScreenDimensions();
		
		Point topLeft = new Point(pos.x - dim.x *.5, pos.y + dim.y * .5);
		Point bottomRight = new Point(pos.x - dim.x *.4, pos.y - dim.y * .5);
		
		Point topDoubleLeft = new Point(pos.x - dim.x * 1.5, pos.y + dim.y * .5);
		Point botDoubleRight = new Point(pos.x + dim.x * .5, pos.y - dim.y * .5);
		
		Point tdl = game.pts(topDoubleLeft);
		Point bdr = game.pts(botDoubleRight);
		
		Point tl = game.pts(topLeft);
		Point br = game.pts(bottomRight);

		// Culls using an extent stretched a full width to the left, because left branches centre
		// at 0.95 widths left of pos and would otherwise vanish early.
		if (tdl.x > screenDim.width || bdr.x < 0 || tdl.y > screenDim.height || bdr.y < 0) {
			return;
		}
		
		if (branches == null) {
			setBranches();
		}
		
		p.setColor(100, 30, 30);
		p.fillRect((int) tl.x, (int) tl.y, (int) (br.x - tl.x), (int) (br.y - tl.y));
		
		Point topLeft1 = new Point(pos.x - dim.x *.5, pos.y + dim.y * .1 + dim.x * .1);
		Point bottomRight1 = new Point(pos.x + dim.x *.5, pos.y + dim.y * .1);
		
		tl = game.pts(topLeft1);
		br = game.pts(bottomRight1);
		
		p.setColor(100, 30, 30);
		p.fillRect((int) tl.x, (int) tl.y, (int) (br.x - tl.x), (int) (br.y - tl.y));
		for (Block block : branches) {
			p.fillPolygon(block.getPaintBoundingPolygon());
		}
		
		
	}
	
}
