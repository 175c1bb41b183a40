/*
 * Cuts one image into a grid of equal cells and groups runs of cells into named animations
 * described by a TextFile. A current animation and a fractional pose are kept: cycle advances the
 * pose and paint draws the cell it points at. Header lines up to the first empty line set
 * "dimensions:<cols>x<rows>" and "cycle_rate:<n>". Each titled section then gives "start-finish"
 * as 1-based "col,row" pairs.
 */
package com.priberia.graphics;

import com.priberia.Rect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SpriteSheet {
	
	private Hashtable<String,List<Rect>> sprites = new Hashtable<String,List<Rect>>();
	private List<Rect> currentSprite = null;
	private String currentSpriteName = null;
	private double currentPose = 0;
	private double incrementAmount = 1;
	
	private final Image image;
	
	/**
	 * Reads the header from the TextFile's current line position and ignores unknown keys. The
	 * grid defaults to 1x1.
	 */
	public SpriteSheet( Image image, TextFile text ) {
		this.image = image;
		int numX = 1;
		int numY = 1;
		while( true ) {
			String line = text.readLine();
			if( (line == null) || (line.equals("")) )
				break;
			String[] parts = line.split(":");
			if( parts[0].equals("dimensions") ) {
				String[] subParts = parts[1].split("x");
				numX = Integer.parseInt(subParts[0]);
				numY = Integer.parseInt(subParts[1]);
			} else if( parts[0].equals("cycle_rate" ) ) {
				incrementAmount = Double.parseDouble(parts[1]); 
			}
		}
		
		// Cell sizes may be fractional; for example, a 100 px width in 3 columns gives 33.33.
		double spriteWidth = (double)image.width/numX;
		double spriteHeight = (double)image.height/numY;
		
		List<String> titles = text.getTitles();
		
		// With "-" as the split symbol, "1,1-3,2" splits into a start and a finish. Only the first
		// line of each section is used.
		text.setSplitSymbol("-");
		
		for( String title : titles ) {
			List<String[]> spriteObj = text.readObject(title);
			String[] line1 = spriteObj.get(0);
			String[] spriteStart = line1[0].split(",");
			String[] spriteFinish = line1[1].split(",");
			int startX = Integer.parseInt( spriteStart[0] )-1;
			int startY = Integer.parseInt( spriteStart[1] )-1;
			int finishX = Integer.parseInt( spriteFinish[0] )-1;
			int finishY = Integer.parseInt( spriteFinish[1] )-1;
			List<Rect> sprite = new ArrayList<Rect>();
			for( int iy=startY; iy<=finishY; iy++ ) {
				// Walks the grid row by row: the first row starts at startX, the last row ends at
				// finishX, and rows between are full. With 4 columns, "1,1-2,2" gives 4 + 2 = 6
				// frames.
				for( int ix=iy==startY?startX:0; ix<(iy==finishY?finishX+1:numX); ix++ ) {
					int x = (int)(ix*spriteWidth);
					int y = (int)(iy*spriteHeight);
					// Positions and sizes are cut to whole pixels, so 33.33 px cells start at 0,
					// 33 and 66 and are each 33 wide.
					Rect rect = new Rect( x, y, (int)spriteWidth+x, (int)spriteHeight+y );
					sprite.add(rect);
				}
			}
			sprites.put( title, sprite );
		}
		
		// The first title becomes current, so at least one titled section is required.
		setSprite( titles.get(0) );
	}
	
	/**
	 * Asking for the animation already shown does nothing and keeps its pose.
	 */
	public void setSprite( String name, boolean resetPose ) {
		if( !name.equals(currentSpriteName) ) {
			currentSprite = sprites.get(name);
			currentSpriteName = name;
			if( resetPose )
				currentPose = 0;
		}
	}
	
	public void setSprite( String name ) {
		setSprite( name, true );
	}
	
	public void setIncrementAmount( double incrementAmount ) {
		this.incrementAmount = incrementAmount;
	}
	
	public double getIncrementAmount() {
		return incrementAmount;
	}
	
	public void cycle() {
		cycle(incrementAmount);
	}
	
	public void cycle(double increment) {
		// The pose wraps around the frame count; with 4 frames, 3.5 + 1 gives 0.5.
		currentPose = (currentPose+increment)%currentSprite.size();
	}
	
	public void paint( Painter p, Rect dst, double rotation ) {
		// The fractional pose is cut to a whole frame index.
		p.drawImage( image, currentSprite.get((int)currentPose), dst, rotation );
	}
	
}
