/*
 * Holds an image as an int array of pixels in row order, each packed like Color.getPacked(),
 * beside an opaque dataSurrogate object. Sub-images and recolored copies are built from the int
 * array, and getColorComponents unpacks one pixel into a Color. recycle drops both holders, and
 * isRecycled reports when both are null.
 */
package com.priberia.graphics;

public class Image {
	/** pixel data in the Color.getPacked() format */
	public int[] data;
	public final int width;
	public final int height;
	
	public Object dataSurrogate = null;
	
	/**
	 * Deep-copies the pixel array but shares the dataSurrogate reference; a null data array stays
	 * null.
	 */
	public Image(Image image){
		int[] newData = null;
		if(image.data != null){
			newData = new int[image.data.length];
			for (int i = 0; i < image.data.length; i++) {
				newData[i] = image.data[i];
			}
		}
		this.dataSurrogate = image.dataSurrogate;
		this.data = newData;
		this.width = image.width;
		this.height = image.height;
	}
	
	public Image(int[] data, int width, int height){
		this.data = data;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * The rectangle must lie inside this image. Example: on a 4-wide image, getSubImage(1, 1, 2,
	 * 2) reads indices 5, 6, 9 and 10.
	 */
	public Image getSubImage(int x, int y, int width, int height) {
		final int startX = x;
		final int endX = x + width;
		final int startY = y;
		final int endY = y + height;

		
		final int[] newData = new int[width*height];
		int i = 0;
		for (int iy = startY; iy < endY; iy++) {
			for (int ix = startX; ix < endX; ix++) {
				// rows of the source image are this.width pixels long
				newData[i] = this.data[iy*this.width + ix];
				i++;
			}
		}
		return new Image(newData, width, height);
	}
	
	/**
	 * Pixels near the transparent color become 0. Gray pixels (r == g == b) take the replacement
	 * color, scaled by their brightness, with their own alpha. Other pixels are kept. Example: a
	 * gray of 255 gives the replacement itself, and a gray of 0 gives black. A null transparent
	 * skips the first test.
	 */
	public Image getColoredCopy(Color transparent, Color replacement){
		Image image = new Image(this);
		for(int i = 0; i < image.data.length; i++){
			final int pixel = image.data[i];
			final Color colors = getColorComponents(pixel);
			
			// Squared distances are compared, so the limit is 175 squared and no root is taken.
			if(transparent != null && colors.getSquaredDistanceTo(transparent) < 175*175) {
				image.data[i] = 0;
			
			}else if(colors.r == colors.g && colors.r == colors.b) {
				final double scale = colors.r / 255d;
				Color newColor = new Color(colors.a, (int) (replacement.r * scale), (int) (replacement.g * scale), (int) (replacement.b * scale));
				image.data[i] = newColor.getPacked();
				
			}
		}
		// The surrogate was copied from the original pixels, so the recolored copy gets none.
		image.dataSurrogate = null;
		return image;
	}
	
	public static Color getColorComponents(int pixel){
		// The cast to byte keeps the low 8 bits of each shifted channel, and adding 256 maps a
		// negative byte back into 0..255. Example: an alpha of 0xFF casts to -1 and becomes 255.
		int alpha = (byte) (pixel >> 24);
		if (alpha < 0) {
			alpha = alpha + 256;
		}
		int red =   (byte) (pixel >> 16);
		if (red < 0) {
			red = red + 256;
		}
		int green = (byte) (pixel >> 8);
		if (green < 0) {
			green = green + 256;
		}
		int blue =  (byte) (pixel >> 0);
		if (blue < 0) {
			blue = blue + 256;
		}
		return new Color(alpha, red, green, blue);
	}
	
	public void recycle(){
		data = null;
		dataSurrogate = null;
	}
	
	public boolean isRecycled(){
		return data == null && dataSurrogate == null;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if(object instanceof Image) {
			Image imageObj = (Image) object;
			// The two middle conditions reject pairs where only one data array is null.
			// dataSurrogate is ignored.
			if (imageObj.width == this.width && imageObj.height == this.height
					&& (imageObj.data != null || this.data == null)
					&& (imageObj.data == null || this.data != null)) {
				if (imageObj.data == null && this.data == null) {
					result = true;
				} else if (imageObj.data.length == this.data.length) {
					result = true;
					for (int i = 0; i < this.data.length; i++) {
						if (imageObj.data[i] != this.data[i]) {
							result = false;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Uses only the size, so it agrees with equals: equal images have equal width and height.
	 */
	@Override
	public int hashCode() {
		return width*height;
	}
	
}
