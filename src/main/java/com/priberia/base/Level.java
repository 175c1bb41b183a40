/*
 * Serializable holder for a level's things, with defaults for in and out zoom, the time limit and
 * the name.
 */
package com.priberia.base;

import com.priberia.base.things.Thing;

import java.io.Serializable;
import java.util.List;

public class Level implements Serializable
{
	private static final long serialVersionUID = 1667725480769598403L;
	public double inZoom=.9, outZoom=.04;
	public final List<Thing> things;
	public int timeLimit=15000;
	public String name="";
	
	public Level(List<Thing> things)
	{
		this.things=things;
	}
}
