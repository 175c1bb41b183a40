/*
 * Holds a platform font untyped; SEPainter casts it to java.awt.Font.
 */
package com.priberia.graphics;

public class TypefaceWrapper {
	
	public Object typefaceObject;

	public TypefaceWrapper(Object typefaceObject) {
		this.typefaceObject = typefaceObject;
	}
	
}
