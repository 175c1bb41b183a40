/*
 * Loads resources by filesystem path for the ResourceReader interface. Images are read through
 * ImageIO into ARGB int arrays, and sounds become AudioClips cached by path string. Text files are
 * read line by line into a TextFile.
 */
package com.priberia.graphics;

import com.priberia.ScoreTable;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

public class SEResourceReader implements ResourceReader {
	
	private Hashtable<String, AudioClip> soundCache = new Hashtable<String, AudioClip>();

	/**
	 * The path is made canonical first. Only when width and height are both positive is the image
	 * redrawn at that size, otherwise it keeps its own size.
	 */
	public Image readImage(String id, int width, int height) throws Exception {
		File file = new File(id).getCanonicalFile();
		InputStream is = new FileInputStream(file);
		BufferedImage bi = ImageIO.read(is);
		is.close();
		if (width>0 && height>0) {
			BufferedImage resizedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			resizedImage.getGraphics().drawImage(bi, 0, 0, resizedImage.getWidth(), resizedImage.getHeight(), null);
			bi = resizedImage;
		}
		// getRGB gives default ARGB ints whatever the file's own pixel format, stored row by row.
		return new Image(bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth() ), bi.getWidth(), bi.getHeight());
	}

	/**
	 * Reads an image found at the location specified by id
	 * 
	 * @param id		the name and path of the image to load
	 * @return the loaded Image object
	 */
	public Image readImage(String id) throws Exception {
		return readImage(id, -1, -1);
	}
	
	public SpriteSheet readSprite(String id) throws Exception {
		return null;
	}

	/**
	 * Plays a sound found at the location specified by id
	 * 
	 * @param id the name and path of the sound to load
	 */
	public void playSound(String id) {
		try
		{
			// The cache key is the path exactly as given, so two different strings for one file
			// load it twice.
			AudioClip ac = soundCache.get(id);
			if (ac == null) {
				ac = Applet.newAudioClip( new File(id).toURI().toURL() );
				soundCache.put(id, ac);
			}
			ac.play();
		}
		catch( Exception ex )
		{
			// Errors are printed and swallowed, so the caller hears nothing and gets no sign of
			// failure.
			ex.printStackTrace();
		}
	}
	
	public void playSound( String id, boolean repeat ) {
		
	}
	
	public void stopSound( String id ) {
		
	}
	
	/**
	 * The caller owns the returned stream and must close it.
	 */
	public InputStream getInputStreamFromFile( String file ) throws IOException {
		File f = new File(file).getCanonicalFile();
		return new FileInputStream(f);
	}
	
	public void loopSound( String id, double pitch ) {
		loopSound( id, pitch, 1 );
	}
	
	/**
	 * Pitch and volume are not used here; the clip is played once through playSound.
	 */
	public void loopSound( String id, double pitch, double volume ) {
		playSound(id);
	}
	
	public TextFile readTextFile(String id) {
		// Try-with-resources closes the reader. The TextFile is returned at end of file, and any
		// error prints a trace and returns null.
		try (BufferedReader reader = new BufferedReader( new FileReader(new File(id)) )) {
			List<String> lines = new ArrayList<String>();
			while (true) {
				String line = reader.readLine();
				if (line==null)
					return new TextFile(lines);
				lines.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void addScore(String filename, String playerName, int score) {
		
	}

	public ScoreTable getScoreTable( String filename ) {
		return null;
	}

	public void clearScoreTable(String filename) {
		
	}
	
	public void setMuted( boolean mute ) {
		
	}
	
	public boolean isMuted() {
		return false;
	}

	public TypefaceWrapper getTypefaceWrapper(String typeface) {
		return null;
	}

	public void writeGenericData( String filename, String dataID, String data ) {
		
	}

	public String readGenericData( String filename, String dataID ) {
		return null;
	}

	public void clearGenericDataFile( String filename ) {
		
	}

}
