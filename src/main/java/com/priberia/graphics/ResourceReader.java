/*
 * Gives the program named resources: input streams, typefaces, images, sprite sheets and text
 * files. It also keeps tagged key-value data and named score tables, and plays, loops and stops
 * sounds with a mute switch. Loading methods declare IOException or Exception for failed reads.
 */
package com.priberia.graphics;

import com.priberia.ScoreTable;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceReader {
	public InputStream getInputStreamFromFile(String fileName) throws IOException;
	public TypefaceWrapper getTypefaceWrapper(String fileName);
	public Image readImage(String fileName) throws Exception;
	public SpriteSheet readSprite(String fileName) throws Exception;
	public TextFile readTextFile(String fileName) throws IOException;
	
	/**
	 * Generic data is addressed by a tag and a key; clearing takes only the tag.
	 */
	public void clearGenericDataFile(String tag);
	public void writeGenericData(String tag, String key, String data);
	public String readGenericData(String tag, String key);
	
	public void addScore(String filename, String initialsData, int scoreData);
	public void clearScoreTable(String filename);
	public ScoreTable getScoreTable(String filename);
	
	public boolean isMuted();
	public void setMuted(boolean value);
	public void playSound(String fileName, boolean loop);
	/**
	 * Pitch and volume are doubles. Their ranges are set by the implementation.
	 */
	public void loopSound(String fileName, double pitch);
	public void loopSound(String fileName, double pitch, double volume);
	public void playSound(String fileName);
	public void stopSound(String fileName);
}
