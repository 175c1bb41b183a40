/*
 * Models a limb of two segments of equal length that starts at the thing's position. The first
 * segment follows the thing's angle, and the second is turned a further bentness radians. getEnd
 * and paint compute the same joint and tip points, and paint maps them to the screen through the
 * game's pts before drawing two black lines.
 */
package com.priberia.base;

import com.priberia.Point;
import com.priberia.base.things.Thing;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class BodyPart extends Thing implements Serializable
{
	private static final long serialVersionUID = 567324526026771647L;
	private double length;
	private double bentness = 0;
	
	public BodyPart(Game game, double len)
	{
		super(game);
		length = len;
	}
	
	public double getLength()
	{
		return length;
	}
	
	public void setLength(double len)
	{
		length = len;
	}
	
	public double getBentness()
	{
		return bentness;
	}
	
	public void setBentness(double bent)
	{
		bentness=bent;
	}
	
	public Point getEnd()
	{
		Point p1 = getPos();
		
		// x uses sin and y uses cos, so angle 0 points along +y. With position (0,0), angle 0,
		// length 10 and bentness pi/2, the joint is (0,10) and the tip is (10,10).
		Point p2 = new Point(p1.x+Math.sin(getAngle())*length, p1.y+Math.cos(getAngle())*length);
		Point p3 = new Point(p2.x+Math.sin(getAngle()+bentness)*length, p2.y+Math.cos(getAngle()+bentness)*length);
		
		return p3;
	}
	
	public void paint(Painter g)
	{
		Point p1 = getPos();
		Point p2 = new Point(p1.x+Math.sin(getAngle())*length, p1.y+Math.cos(getAngle())*length);
		Point p3 = new Point(p2.x+Math.sin(getAngle()+bentness)*length, p2.y+Math.cos(getAngle()+bentness)*length);
		Point pp1=game.pts(p1);
		Point pp2=game.pts(p2);
		Point pp3=game.pts(p3);
		g.setColor(Color.BLACK);
		g.drawLine((int)pp1.x, (int)pp1.y, (int)pp2.x, (int)pp2.y);
		g.drawLine((int)pp2.x, (int)pp2.y, (int)pp3.x, (int)pp3.y);
	}
	
}
