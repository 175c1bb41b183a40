/*
 * Serves the ResourceReader calls on the desktop: images decode through ImageIO, scaled if asked,
 * into an Image of packed ARGB ints; text resources come back line by line; sounds load once per
 * path into a cache and play unless muted. Generic data is a read-modify-write cycle on a
 * properties file, so each write loads the whole file, changes one key and stores it all again.
 */
package com.priberia.base.pc;

import com.priberia.ScoreTable;
import com.priberia.graphics.Image;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.SpriteSheet;
import com.priberia.graphics.TextFile;
import com.priberia.graphics.TypefaceWrapper;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Images, text and fonts come from the classpath, but sounds come from file paths. Generic data is
 * kept as one properties file per tag in the folder named by the system property base.pc.data,
 * by default .basejump in the user's home. Scores and sprites return null or do nothing.
 */
public class SEResourceReader implements ResourceReader {
	/**
	 * Keyed by sound path; each clip is created once and reused on later plays.
	 */
	private Hashtable<String,AudioClip> soundCache = new Hashtable<String,AudioClip>();
	/**
	 * Resolved once when the reader is built, so later changes to base.pc.data do not move it.
	 */
	private File dataFolder = new File(System.getProperty("base.pc.data", new File(System.getProperty("user.home"), ".basejump").getPath()));
	private boolean muted = false;
	/**
	 * Ids follow Class.getResourceAsStream rules, relative to this package unless they start with
	 * '/'. Only when both sizes are positive is the image redrawn into an ARGB image of that size:
	 * (64, 32) gives 64x32, while (-1, -1) or (64, 0) keeps the image's own size.
	 */
	public Image readImage(String id, int width, int height) throws Exception {
		InputStream is = SEResourceReader.class.getResourceAsStream(id);
		BufferedImage original = ImageIO.read(is);
		is.close();
		BufferedImage scaled;
		if(width>0&&height>0){
			scaled = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
			scaled.getGraphics().drawImage(original, 0, 0,scaled.getWidth(),scaled.getHeight(), null);
		}
		else scaled = original;
		// With scansize equal to the width, rows are packed one after another, so pixel (x, y)
		// sits at index y*width+x.
		return new Image(scaled.getRGB(0,0,scaled.getWidth(),scaled.getHeight(),null,0,scaled.getWidth()),scaled.getWidth(),scaled.getHeight());
	}

	@Override
	public InputStream getInputStreamFromFile(String id) throws IOException {
		return SEResourceReader.class.getResourceAsStream(id);
	}

	public void playSound(String id) {
		if(muted) return;
		// Any failure to load or play is printed and swallowed, so the caller carries on.
		try{
			AudioClip ac = soundCache.get(id);
			if(ac==null){
				// Sound ids are file paths; relative ones resolve against the working directory.
				ac = Applet.newAudioClip(new File(id).toURI().toURL());
				soundCache.put(id, ac);
			}
			ac.play();
		}catch(Exception ex){ex.printStackTrace();}
	}

	@Override
	public void loopSound(String id, double pitch) {
		this.loopSound(id, pitch, 1.0);
	}

	/**
	 * Goes through playSound, so the muted flag and the clip cache apply.
	 */
	@Override
	public void loopSound(String id, double pitch, double volume) {
		this.playSound(id);
	}
	
	@Override
	public void stopSound(String id) {
	}

	/**
	 * Line terminators are dropped and bytes decode with the platform default charset; a missing
	 * resource or read error prints a trace and returns null.
	 */
	public TextFile readTextFile(String id) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(SEResourceReader.class.getResourceAsStream(id)))) {
			String line;
			List<String> lines = new ArrayList<String>();
			while((line=reader.readLine())!=null){
				lines.add(line);
			}
			return new TextFile(lines);
		} catch (Exception e) {e.printStackTrace();}
		return null;
	}
	@Override
	public Image readImage(String id) throws Exception {
		return readImage(id,-1,-1);
	}
	@Override
	public SpriteSheet readSprite(String id) throws Exception {
		return null;
	}
	@Override
	public void addScore(String filename, String playerName, int score) {
	}
	@Override
	public ScoreTable getScoreTable(String filename) {
		return null;
	}
	@Override
	public void clearScoreTable(String filename) {
	}
	@Override
	public void setMuted(boolean muted) {
		this.muted = muted;
	}
	@Override
	public boolean isMuted() {
		return muted;
	}
	@Override
	public TypefaceWrapper getTypefaceWrapper(String name) {
		TypefaceWrapper wrapper = null;
		// Looks up name on the classpath, with ".ttf" added when missing. Returns null if the
		// font is missing or invalid.
		try (InputStream is = SEResourceReader.class.getResourceAsStream(name.endsWith(".ttf")?name:name+".ttf")) {
			wrapper = new TypefaceWrapper(Font.createFont(Font.TRUETYPE_FONT, is));
		} catch (Exception e) {
		}
		return wrapper;
	}
	/**
	 * Loads the existing keys first, so writing one key keeps the others, and makes the folder
	 * before storing.
	 */
	@Override
	public void writeGenericData(String filename, String dataID, String data) {
		Properties properties = readProperties(filename);
		properties.setProperty(dataID, data);
		dataFolder.mkdirs();
		try(OutputStream os = new FileOutputStream(new File(dataFolder, filename))){
			properties.store(os, null);
		}catch(IOException e){e.printStackTrace();}
	}
	/**
	 * Rereads the file on every call; null when the file or key is absent.
	 */
	@Override
	public String readGenericData(String filename, String dataID) {
		return readProperties(filename).getProperty(dataID);
	}
	@Override
	public void clearGenericDataFile(String filename) {
		new File(dataFolder, filename).delete();
	}
	/**
	 * An absent or unreadable file gives empty properties.
	 */
	private Properties readProperties(String filename) {
		Properties properties = new Properties();
		File file = new File(dataFolder, filename);
		if(file.exists()){
			try(InputStream is = new FileInputStream(file)){
				properties.load(is);
			}catch(IOException e){e.printStackTrace();}
		}
		return properties;
	}
	@Override
	public void playSound(String id, boolean loop) {
	}
}
