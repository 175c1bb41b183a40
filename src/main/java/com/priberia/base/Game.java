/*
 * Services that a scene gives its things: the object lists, the zoom, the pts and stp point
 * mappings, the screen size and resource access.
 */
package com.priberia.base;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.base.things.Thing;
import com.priberia.graphics.ResourceReader;

import java.util.List;

public interface Game
{	
	public List<Thing> getThings();
	public List<Thing> getInteractibleThings();
	public double getZoom();
	public Point pts(Point p);
	public Point stp(Point p);
	public Dimension getScreenDimensions();
	public ResourceReader getResourceReader();
}
