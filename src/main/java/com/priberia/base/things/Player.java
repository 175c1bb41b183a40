/*
 * A stick figure of five body parts, posed by a Movement. paint sets inShot only while the
 * figure's screen point is inside an 800 by 480 area, and update does nothing until then.
 * Otherwise update runs Thing physics, marks death on a hard landing, picks a pose and places the
 * parts from rotated, mirrored offsets. Parachute and space suit settings change terminalVelocity,
 * and a ResourceReader, when present, loops a step sound.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.BodyPart;
import com.priberia.base.Game;
import com.priberia.base.Movement;
import com.priberia.base.VMath;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;
import com.priberia.graphics.ResourceReader;

import java.io.Serializable;

public class Player extends Thing implements Serializable {

	private static final long serialVersionUID = 2748608248958086153L;

	private Movement movement;
	private BodyPart[] parts;
	private boolean parachute;
	private int numParachutesDeployed = 0;
	private boolean dead;
	private boolean prevStanding;
	private boolean spaceSuit = false;

	private boolean applauding;

	private boolean inShot = false;

	/**
	 * Transient, so a deserialized player has no reader and plays no sound; Player(Game) also
	 * leaves it null.
	 */
	private transient ResourceReader reader;

	public Player(ResourceReader reader, Game game) {
		super(game);

		this.reader = reader;

		movement = new Movement();
		parts = new BodyPart[5];

		parachute = false;
		dead = false;
		applauding = false;

		super.setInteracts(true);
		super.setFalls(true);
		super.setDim(new Point(20, 40));

		parts[0] = new BodyPart(game, 10);
		parts[1] = new BodyPart(game, 10);
		parts[2] = new BodyPart(game, 10);
		parts[3] = new BodyPart(game, 10);
		parts[4] = new BodyPart(game, 10);

		movement.setMovement(Movement.STAND);
	}

	public Player(Game game) {
		this(null, game);
	}

	public void setGame(Game game) {
		super.setGame(game);

		for (int i = 0; i < parts.length; i++) {
			parts[i].setGame(game);
		}
	}

	public void setSpaceSuit(boolean spaceSuit) {
		this.spaceSuit = spaceSuit;

		if (spaceSuit) {
			// This only raises the limit; packParachute is where the value is set back.
			terminalVelocity = 10000;
		}
	}

	public boolean hasSpaceSuit() {
		return spaceSuit;
	}

	public void editUpdate() {
		super.editUpdate();
		setPos(getPos());
	}

	/**
	 * Re-places every part after the body moves. Zero or negative horizontal speed mirrors
	 * offsets, angles and bentness.
	 */
	public void setPos(Point p) {
		super.setPos(p);

		for (int i = 0; i < parts.length; i++) {
			Point offset = movement.getOffsets()[i];
			offset.x *= (getMov().x <= 0) ? -1 : 1;
			Point roffset = VMath.rotateAbout(new Point(), offset, getAngle());
			parts[i].setPos(new Point(getPos().x + roffset.x, getPos().y + roffset.y));
			parts[i].setAngle(movement.getAngles()[i] * (getMov().x <= 0 ? -1 : 1)
					+ getAngle());
			parts[i].setBentness(movement.getBentnesses()[i] * (getMov().x <= 0 ? -1 : 1));
		}
	}

	public double getWindSpeed() {
		// Rising gives no wind; falling speed is scaled by 2/30 and any positive result is raised
		// to at least 0.1. For example, mov.y -15 gives 1, and mov.y -0.9 gives 0.06, which
		// becomes 0.1.
		double speed = Math.max(0, 2 * (-getMov().y / 30));
		if (speed > 0) {
			speed = Math.max(.1, speed);
		}
		return speed;
	}

	public void applaude() {
		setApplauding(true);
	}

	public void setApplauding(boolean applauding) {
		this.applauding = applauding;
	}

	public boolean isApplauding() {
		return applauding;
	}

	public int numParachutesDeployed() {
		return numParachutesDeployed;
	}

	public void deployParachute() {
		numParachutesDeployed++;
		// A terminal velocity of 2 slows the fall; packParachute restores 1000, or 10000 with a
		// space suit.
		terminalVelocity = 2;
		parachute = true;
	}

	public void packParachute() {
		terminalVelocity = (spaceSuit ? 10000 : 1000);
		parachute = false;
	}

	public boolean parachuteDeployed() {
		return parachute;
	}

	/**
	 * @return the prevStanding
	 */
	public boolean isPrevStanding() {
		return prevStanding;
	}

	/**
	 * @param prevStanding
	 *            the prevStanding to set
	 */
	public void setPrevStanding(boolean prevStanding) {
		this.prevStanding = prevStanding;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;

		// Reviving resets the pose to standing. The dead pose is set only in update.
		if (!dead) {
			movement.setMovement(Movement.STAND);
		}
	}

	public void update() {
		if (!inShot) {
			return;
		}
		
		if (!isInteracts() && !applauding) {
			return;
		}
		
		if (isInteracts()) {
			// Speed and standing state are taken before physics so a landing can be found by
			// comparing them with the state after it.
			double prevFallVel = getMov().y;

			prevStanding = isStanding();
			super.update();

			double dieSpeed = 4;
			
			// Death needs a fall faster than 4 before the step, vertical speed near zero after it,
			// and standing already true before it. For example, mov.y -5 turning to 0 kills the
			// player.
			if (-prevFallVel > dieSpeed
					&& getMov().y >= -.01
					&& prevStanding) {
				dead = true;
			}

			if (dead) {
				movement.setMovement(Movement.DEAD);
				setMov(new Point(0, 0));
			} else if (isStanding()) {
				if (parachute) {
					setMov(new Point(0, getMov().y));
				}

				setAngle(0);
				// Horizontal speed picks the ground pose: below 0.2 stands, up to 1.8 walks,
				// anything faster runs.
				if (Math.abs(getMov().x) < 0.2) {
					movement.setMovement(Movement.STAND);
				} else if (Math.abs(getMov().x) <= 1.8) {
					movement.setMovement(Movement.WALK);
				} else {
					movement.setMovement(Movement.RUN);
				}
			} else if (!parachute) {
				setAngle(VMath.angleOf(getMov()));
				movement.setMovement(Movement.JUMP);
			} else {
				setAngle(0);
				// Hanging from a parachute, the figure loses 1% of its horizontal speed each
				// update.
				setMov(new Point(getMov().x * .99, getMov().y));
				movement.setMovement(Movement.HANG);
			}
		} else if (applauding) {
			movement.setMovement(Movement.CHEER);
		}

		for (int i = 0; i < parts.length; i++) {
			Point offset = movement.getOffsets()[i];
			offset.x *= (getMov().x <= 0) ? -1 : 1;
			Point roffset = VMath.rotateAbout(new Point(), offset, getAngle());
			parts[i].setPos(new Point(getPos().x + roffset.x, getPos().y + roffset.y));
			parts[i].setAngle(movement.getAngles()[i] * (getMov().x <= 0 ? -1 : 1)
					+ getAngle());
			parts[i].setBentness(movement.getBentnesses()[i] * (getMov().x <= 0 ? -1 : 1));
		}

		movement.update();

		double cycleSpeed = movement.getCycleSpeed();
		// The step sound's rate follows the walk cycle speed, and only while standing and moving
		// faster than 0.5 sideways.
		if (reader != null && Math.abs(getMov().x) > 0.5 && isStanding()) {
			reader.loopSound("step.wav", 14.345 * cycleSpeed * 2.0, 1);
		} else {
			if (reader != null) {
				reader.loopSound("step.wav", 0);
			}
		}
	}

	public void paint(Painter g) {
		Point pt = game.pts(getPos());
		// Leaving the area clears inShot, which freezes update until the figure is painted in view
		// again.
		if (pt.x < 0 || pt.y < 0 || pt.x > 800 || pt.y > 480) {
			inShot = false;
			return;
		}

		inShot = true;

		if (parachute && !isStanding()) {
			Point p = game.pts(getPos());
			Point pl = game.pts(parts[0].getEnd());
			Point pr = game.pts(parts[1].getEnd());
			g.setColor(Color.BLACK);
			g.drawLine((int) p.x, (int) p.y, (int) pl.x, (int) pl.y);
			g.drawLine((int) p.x, (int) p.y, (int) pr.x, (int) pr.y);
			// The canopy is a band between radius 150 and 130, built from 11 angles from -0.75 to
			// 0.75 on each arc. The 0.01 slack keeps the last angle despite rounding, giving 22
			// points.
			double angleMax = 0.75;
			Polygon poly = new Polygon();
			for (double i = -angleMax; i <= angleMax + .01; i += 2 * angleMax / 10) {
				Point pt2 = game.pts(new Point(getPos().x + Math.sin(i) * 150,
						getPos().y + Math.cos(i) * 150));
				poly.addPoint((int) pt2.x, (int) pt2.y);
			}
			for (double i = angleMax; i >= -angleMax - .01; i -= 2 * angleMax / 10) {
				Point pt2 = game.pts(new Point(getPos().x + Math.sin(i) * 130,
						getPos().y + Math.cos(i) * 130));
				poly.addPoint((int) pt2.x, (int) pt2.y);
			}

			// The last point is the inner arc at -0.75. Index (22 + 0.5) / 2 = 11 is the inner arc
			// at +0.75, so each line ends at a canopy corner.
			g.drawLine((int) pl.x, (int) pl.y, poly.xpoints[poly.npoints - 1],
					poly.ypoints[poly.npoints - 1]);
			g.drawLine((int) pr.x, (int) pr.y, poly.xpoints[(int) ((poly.npoints + .5) / 2)],
					poly.ypoints[(int) ((poly.npoints + .5) / 2)]);

			g.setColor(new Color(200, 255, 0, 0));
			g.fillPolygon(poly);
		}

		for (int i = 0; i < parts.length; i++) {
			parts[i].paint(g);
		}

		g.setColor(Color.BLACK);
		// The head is 5 units from parts[0] along parts[2]'s angle, with radius 2.5 scaled by
		// zoom; the helmet outline is 2.5 times wider.
		Point head = new Point(parts[0].getPos().x
				+ Math.sin(parts[2].getAngle()) * 5, parts[0]
				.getPos().y + Math.cos(parts[2].getAngle()) * 5);
		Point phead = game.pts(head);
		double zoom = game.getZoom();
		double rad = 2.5;
		g.fillOval((int) (phead.x - rad * zoom + .5), (int) (phead.y - rad * zoom),
				(int) (2 * rad * zoom), (int) (2 * rad * zoom));

		if (spaceSuit) {
			g.setColor(Color.WHITE);
			g.drawOval((int) (phead.x - 2.5 * rad * zoom + .5),
					(int) (phead.y - 2.5 * rad * zoom), (int) (2 * rad * zoom * 2.5),
					(int) (2 * rad * zoom * 2.5));
		}
	}
}
