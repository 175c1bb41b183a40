/*
 * Serves game assets and storage on Android through ResourceReader: images, sprite sheets, text,
 * fonts, sounds and key-value data. Asset reads go through a static AssetManager that setAssets
 * must supply first. Score tables and generic data go to SharedPreferences and need setContext
 * first; without a context those calls do nothing or return null. Images, typefaces and sounds are
 * cached by name. One-shot sounds use MediaPlayers that are restarted through seek and completion
 * listeners, while looped sounds decode a 16-bit PCM WAV into a static AudioTrack. Muting releases
 * every cached player and track.
 */
package com.priberia.base.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.priberia.ScoreTable;
import com.priberia.graphics.Image;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.SpriteSheet;
import com.priberia.graphics.TextFile;
import com.priberia.graphics.TypefaceWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AndroidResourceReader implements ResourceReader {
	private static AssetManager manager;
	/**
	 * Static, so every instance shares it; the key is the full asset path, such as "images/x.png".
	 */
	private static HashMap<String, Image> imageCache = new HashMap<String, Image>();
	private Context context = null;
	private boolean muted = false;
	
	private Map<String, Typeface> typeCache = new HashMap<String, Typeface>();
	private Hashtable<String, TypefaceWrapper> typeWrapperCache = new Hashtable<String, TypefaceWrapper>();
	
	@Override
	public void loopSound(String name, double pitch) {
		loopSound(name, pitch, 1);
	}

	public static void setAssets(AssetManager assetManager) {
		manager = assetManager;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public Image readImage(String imageId) throws Exception {
		return readImageFromFullString("images/" + imageId);
	}
	
	private Image readImageFromFullString(String fullString) throws Exception {
		Image im = imageCache.get(fullString);
		// A cached image that reports itself recycled is dropped and decoded again from the asset.
		if (im != null && im.isRecycled()) {
			imageCache.remove(fullString);
			im = null;
		}
		if (im == null) {
			InputStream is = manager.open(fullString);
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			int width = bm.getWidth(), height = bm.getHeight();
			int[] intBuffer = new int[width * height];
			
			// Copies the pixels out row by row with a stride of width, so the Bitmap can be
			// recycled once the Image has been built from the int array.
			bm.getPixels(intBuffer, 0, width, 0, 0, width, height);
			Image image = new Image(intBuffer, width, height);
			
			imageCache.put(fullString, image);
			bm.recycle();
			return image;
		}
		return im;
	}
	
	@Override
	public InputStream getInputStreamFromFile(String asset) throws IOException {
		String path = "";
		String[] splitPath = asset.split("/");
		// Splits "data/map" into the folder "data/" and the name "map". The folder listing is then
		// searched for the first entry that starts with that name, so a request without an
		// extension can match "map.txt". If nothing matches, the exact path is opened.
		for(int i = 0; i < splitPath.length - 1; i++) path += splitPath[i] + "/";
		String file = splitPath[splitPath.length - 1];
		Log.v("System", file);

		// Drops the trailing slash; a bare file name lists the asset root.
		String[] list = manager.list(path.isEmpty() ? "" : path.substring(0, path.length() - 1));

		for (String s : list){
			Log.v("System", "asset: " + s);
			if (s.startsWith(file)) {
				Log.v("System", "opening: " + path + s);
				return manager.open(path + s);
			}
		}

		return manager.open(asset);
	}

	@Override
	public void setMuted(boolean muted) {
		this.muted  = muted;
		// Muting releases cached players and tracks, so after unmuting each sound is loaded again
		// on its next play.
		if (muted) releaseImmediateResources();
	}
	
	@Override
	public boolean isMuted() {
		return muted;
	}

	public Typeface getTypeFace(String typefaceName) {
		if (typefaceName == null) return null;
		// ".ttf" is appended when missing. A failed load stores null, and the next call with the
		// same name tries to load it again.
		if (!typefaceName.endsWith(".ttf")) typefaceName += ".ttf";
		Typeface typeface = typeCache.get(typefaceName);
		if (typeface == null) {
			String loc = "fonts/" + typefaceName;
			try {typeface = Typeface.createFromAsset(manager, loc);} 
			catch (Exception ex) {
				System.err.println("Could not create typeface '"+typefaceName+"'+:");
				ex.printStackTrace();
			}
			typeCache.put(typefaceName, typeface);
		}
		return typeface;
	}

	@Override
	public TypefaceWrapper getTypefaceWrapper(String typefaceName) {
		TypefaceWrapper wrapper = typeWrapperCache.get(typefaceName);
		if (wrapper == null) {
			// The wrapper can hold a null typeface when the font could not be loaded.
			wrapper = new TypefaceWrapper(getTypeFace(typefaceName));
		}
		return wrapper;
	}
	
	/**
	 * Bytes of the text id that is answered with the built-in line below instead of a file.
	 */
	private byte[] expectedIdBytes= new byte[]{108, 101, 118, 101, 108, 95, 105, 110, 102, 111, 95, 49, 46, 99, 111, 100};
	/**
	 * Single line returned as the entire contents for that one id.
	 */
	private String hiddenFileLine = "xG4lZEK4oD+mp+";
	@Override
	public TextFile readTextFile(String textId) throws IOException {
		// Check to see if we're trying to read this hidden file
		byte[] idBytes = textId.getBytes();
		// The id's bytes in the default charset must match in length and in every position; any
		// mismatch falls through to the text folder.
		if (idBytes.length == expectedIdBytes.length) {
			boolean equal = true;
			for (int i = 0; i < idBytes.length; i++) {
				if (idBytes[i] != expectedIdBytes[i])
					equal = false;
			}
			// It's the hidden file name, so pass back the built-in TextFile
			if (equal)
				return new TextFile(Arrays.asList(hiddenFileLine));
		}
		
		// Nope, normal file
		return readTextFileFromFullString("text/" + textId);
	}
	
	private TextFile readTextFileFromFullString(String fullString) throws IOException {
		InputStream is = manager.open(fullString);
		// Reads the whole asset as UTF-8, one list entry per line without terminators; an empty
		// file gives an empty list.
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		
		String line = "";
		List<String> list = new ArrayList<String>();
		while ((line = br.readLine()) != null) {
			list.add(line);
		}
		br.close();
		
		return new TextFile(list);
	}

	@Override
	public SpriteSheet readSprite(String spriteName) throws Exception {
		Image image = readImageFromFullString("sprites/" + spriteName);
		// The layout file name is the image name minus its last four characters plus ".txt", so
		// "hero.png" pairs with "sprites/hero.txt".
		TextFile file = readTextFileFromFullString("sprites/" + (spriteName.substring(0, spriteName.length() - 4) + ".txt"));
		SpriteSheet sheet = new SpriteSheet(image, file);
		return sheet;
	}
	
	@Override
	public void addScore(String key, String name, int score) {
		if (context == null) {
			System.out.println("No context");
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();

		// Get the number of rows
		int maxVal = sp.getInt("id", -1);
		// Add 1 to the number of rows
		maxVal += 1;
		// Store this in the id value
		spe.putInt("id", maxVal);

		spe.putString("name" + maxVal, name);
		spe.putInt("score" + maxVal, score);

		spe.commit();
	}

	@Override
	public ScoreTable getScoreTable(String key) {
		if (context == null) return null;
		SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);

		// Reads rows 0 through id; a missing entry becomes "Default name" with score 0, and
		// ScoreTable does the ordering.
		int maxId = sp.getInt("id", -1);
		ScoreTable st = new ScoreTable();
		for (int i = 0; i <= maxId; i++) {
			String name = sp.getString("name" + i, "Default name");
			int score = sp.getInt("score" + i, 0);
			st.addRow(name, score);
		}
		st.orderRows();

		return st;
	}

	@Override
	public void clearScoreTable(String key) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		// Wipes the whole preferences file, including the id counter, so the next addScore starts
		// again at row 0.
		spe.clear();
		spe.commit();
	}
	
	@Override
	public void writeGenericData(String fileName, String key, String val) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString(key, val);
		spe.commit();
	}
	
	@Override
	public String readGenericData(String fileName, String key) {
		if (context == null) return null;
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Returns null when the key has never been written.
		return sp.getString(key, null);
	}
	
	@Override
	public void clearGenericDataFile(String fileName) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.clear();
		spe.commit();
	}
	
	/**
	 * Players for one-shot sounds and audio tracks for looped sounds, each keyed by sound name;
	 * setMuted and releaseImmediateResources empty both.
	 */
	private Hashtable<String, MediaPlayer> soundCache = new Hashtable<String, MediaPlayer>();
	private Hashtable<String, AndroidAudioDevice> loopCache = new Hashtable<String, AndroidAudioDevice>();
	
	/**
	 * Free up any resources that are stored immediately, e.g. sounds
	 */
	public void releaseImmediateResources() {
		// Each player is released before the map is cleared, so no released object stays cached.
		Enumeration<MediaPlayer> keys = soundCache.elements();
		while (keys.hasMoreElements()) {
			MediaPlayer e = keys.nextElement();
			e.release();
		}
		soundCache.clear();
		
		Enumeration<AndroidAudioDevice> loopMedia = loopCache.elements();
		while (loopMedia.hasMoreElements()) {
			AndroidAudioDevice d = loopMedia.nextElement();
			d.stop();
			d.release();
		}
		loopCache.clear();
	}
	
	@Override
	public void playSound(String name, boolean loop) {
		if (muted) return;
		MediaPlayer mp = soundCache.get(name);
		if (mp == null) {
			try {
				AssetFileDescriptor fd = manager.openFd("sounds/" + name);
				MediaPlayer tMp = new MediaPlayer();
				tMp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
				// The player is prepared synchronously and cached before it starts. An exception
				// is only printed, and any player already cached stays in the map.
				tMp.prepare();
				soundCache.put(name, tMp);
				if (loop) {
					tMp.setOnSeekCompleteListener(seekListener);
					tMp.setOnCompletionListener(completionListener);
				}
				tMp.start();
				tMp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			mp.setOnSeekCompleteListener(seekListener);
			// Replaying without loop clears the completion listener, so an earlier looping request
			// stops repeating after this run.
			mp.setOnCompletionListener(loop?completionListener:null);
			// The seek listener restarts playback once the seek is done
			mp.seekTo(0);
		}
	}
	
	@Override
	public void playSound(String name) {
		playSound(name, false);
	}
	
	@Override
	public void stopSound(String name) {
		MediaPlayer mp = soundCache.get(name);
		if (mp != null) {
			// The listeners are detached before pausing so no seek or completion restarts it; a
			// later playSound rewinds and plays it again.
			mp.setOnCompletionListener(null);
			mp.setOnSeekCompleteListener(null);
			mp.pause();
		}
	}

	@Override
	public void loopSound(String name, double freq, double vol) {
		if (muted) return;
		AndroidAudioDevice aad = loopCache.get(name);
		if (aad == null) {
			// freq is a pitch factor. A zero freq for a sound that is not yet looping does
			// nothing. For a sound that is already looping, freq 0 or below stops it and drops it
			// from the cache, so the next call decodes the file again.
			if (freq == 0) return;
			try {
				InputStream is = manager.open("sounds/" + name);
				WavInfo wavInfo = readHeader(is);
				byte[] samples = readWavPcm(wavInfo, is);
				is.close();
				// The track buffer is sized to the exact PCM byte count. The samples are written
				// before start, and start runs on its own thread.
				aad = new AndroidAudioDevice(samples.length);
				final AndroidAudioDevice temp = aad;
				loopCache.put(name, aad);
				aad.writeSamples(samples);
				aad.setPitch(freq);
				aad.setVolume(vol);
				Thread t = new Thread() {
					public void run() {
						temp.start();
					}
				};
				t.start();
			}
			catch (IOException e) {
				e.printStackTrace();
			} catch (DecoderException e) {
				e.printStackTrace();
			}
		}
		else {
			if (freq > 0) {
				aad.setVolume(vol);
				aad.setPitch(freq);
			}
			else {
				aad.stop();
				loopCache.remove(name);
			}
		}
	}
	
	/**
	 * Together with CompletionListener this forms a loop: completion seeks to 0, and the finished
	 * seek starts playback.
	 */
	private class SeekListener implements MediaPlayer.OnSeekCompleteListener {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			mp.start();
		}
	}
	private class CompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.seekTo(0);
		}
	}
	private SeekListener seekListener = new SeekListener();
	private CompletionListener completionListener = new CompletionListener();
	
	
	/**
	 * Size of the canonical RIFF/WAVE header with a 16-byte fmt chunk.
	 */
	private static final int HEADER_SIZE = 44;
	private class WavInfo {
		public WavInfo(int sampleRate, boolean isStereo, int dataSize) {
			this.rate = sampleRate;
			this.stereo = isStereo;
			this.dataSize = dataSize;
		}
		public int rate;
		public boolean stereo;
		/**
		 * Only dataSize is used afterwards, to size the sample buffer.
		 */
		public int dataSize;
	}
	
	private class DecoderException extends Exception {
		public DecoderException(String error) {
			super(error);
		}
	}
	private class AndroidAudioDevice {
		AudioTrack track;
		
		@SuppressWarnings("deprecation")
		public AndroidAudioDevice(int bytes) {
			// The track is always mono 16-bit at 44100 Hz, with a buffer that holds all the sound's
			// bytes. The WAV's own rate and channel count are only checked, never applied.
			// MODE_STATIC needs the samples written before play.
			track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 
									bytes, AudioTrack.MODE_STATIC);
		}
		
		public void start() {
			track.play();
		}
		
		public void stop() {
			track.stop();
		}
		
		public void release() {
			track.release();
		}
		
		public void setVolume(double vol) {
			track.setStereoVolume((float)vol, (float)vol);
		}
		
		public void setPitch(double num) {
			// The pitch scales the 44100 Hz base rate; 1.5 plays at 66150 Hz.
			track.setPlaybackRate((int)(44100 * num));
		}
		
		public void writeSamples(byte[] samples) {
			track.write(samples, 0, samples.length);
			// Loop points are in frames, and 16-bit mono has two bytes per frame. A loop count of
			// -1 repeats forever.
			int sampleCount = (samples.length / 2);
			track.setLoopPoints(0, sampleCount, -1);
		}
	}
	
	private WavInfo readHeader(InputStream wavStream) throws IOException, DecoderException {
		ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		wavStream.read(buffer.array(), buffer.arrayOffset(), buffer.capacity());
		buffer.rewind();
		// Skips the 12-byte RIFF header plus the "fmt " id and size to reach the audio format
		// field; format 1 is PCM.
		buffer.position(buffer.position() + 20);
		int format = buffer.getShort();
		checkFormat(format == 1, "Unsupported encoding: " + format);
		int channels = buffer.getShort();
		checkFormat(channels == 1 || channels == 2, "Unsupported channels: " + channels);
		int rate = buffer.getInt();
		checkFormat(rate <= 48000 && rate >= 11025, "Unsupported rate: " + rate);
		// Skips the byte rate and block align, reaching bits per sample.
		buffer.position(buffer.position() + 6);
		int bits = buffer.getShort();
		checkFormat(bits == 16, "Unsupported bits: " + bits);
		// Now at offset 36, the first chunk after fmt. While its id is not the data chunk, its
		// size is skipped and the next 8-byte chunk header is read into the buffer's start.
		while (buffer.getInt() != 0x61746164) {//atad
			int size = buffer.getInt();
			wavStream.skip(size);
			buffer.rewind();
			wavStream.read(buffer.array(), buffer.arrayOffset(), 8);
			buffer.rewind();
		}
		
		// After the data id comes the data size, and the stream is left at the first sample byte.
		int dataSize = buffer.getInt();
		checkFormat(dataSize > 0, "wrong datasize: " + dataSize);
		WavInfo wavInfo = new WavInfo(rate, channels == 2, dataSize);
		return wavInfo;
	}
	
	private void checkFormat(boolean cond, String msg) throws DecoderException {
		if (!cond) throw new DecoderException(msg);
	}
	
	private byte[] readWavPcm(WavInfo info, InputStream in) throws IOException{
		byte[] buffer = new byte[info.dataSize];
		// Fills the buffer with dataSize bytes from a single read call.
		in.read(buffer, 0, buffer.length);
		return buffer;
	}
}
