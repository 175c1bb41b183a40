/*
 * Runs the level editor in a desktop window. setSize builds the EditManager and starts a 30 ms
 * timer; key handlers set per-side, per-colour, scrolling and one-shot fields, and each tick
 * passes them to the manager, clears the one-shot ones, runs three manager updates and redraws
 * through an offscreen buffer. Mouse presses, drags, releases and wheel turns go to the manager
 * directly. Ctrl shortcuts save and load level bytes through one shared file chooser, and unsaved
 * changes are found by comparing the manager's current save bytes with the last bytes written. As
 * the EditManagerListener it asks for numbers with modal dialogs.
 */
package com.priberia.base.pc;

import com.priberia.base.edit.EditManager;
import com.priberia.base.edit.EditManagerListener;
import com.priberia.graphics.SEPainter;
import com.priberia.graphics.View;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

public class JumpEditRun extends JPanel implements ActionListener,MouseListener,MouseMotionListener,MouseWheelListener,KeyListener,EditManagerListener {

	private byte[] lastSavedBytes;
	private EditManager manager;
	private SEPainter painter = new SEPainter();
	private Timer timer = new Timer(30,this);
	private Point mousePoint = new Point();
	private boolean ctrl = false;
	private boolean shift = false;
	private boolean alt = false;
	private Image buffer = null;
	public void paint(Graphics g) {
		if(manager!=null){
			painter.setGraphics(g);
			manager.paint(painter);
		}
	}
	public JumpEditRun(){
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addMouseWheelListener(this);
	}
	/**
	 * Every call makes a new EditManager, dropping the previous one and whatever level it held;
	 * the View gets the size before the manager, and the timer starts here.
	 */
	public void setSize(int width, int height) {
		super.setSize(width,height);
		manager = new EditManager(new SEResourceReader(), this);
		View view = View.getInstance();
		view.setDimension(width, height);
		view.setScreenCategory(1);
		manager.setSize(width, height);
		timer.start();
	}
	/**
	 * The null layout keeps the panel at the bounds setSize gives it; the frame is 30 pixels
	 * taller than the 480-pixel panel.
	 */
	public static void main(String[] args){
		JFrame frame = new JFrame();
		frame.setResizable(true);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		int width = 854;
		int height = 480;
		frame.setSize(width,510);
		frame.getContentPane().setLayout(null);
		frame.setLayout(null);
		JumpEditRun editor = new JumpEditRun();
		editor.setSize(width,height);
		frame.getContentPane().add(editor);
		frame.addKeyListener(editor);
		editor.timer.start();
	}
	/**
	 * Draws into a buffer made once at the panel's first size, then copies it to the screen scaled
	 * to the current size.
	 */
	public void update(Graphics g){
		if(buffer==null){
			buffer = this.createImage(this.getWidth(), this.getHeight());
		}
		paint(buffer.getGraphics());
		g.drawImage(buffer, 0, 0,this.getWidth(),this.getHeight(),null);
	}
	
	/**
	 * Held-key fields reach the manager on every tick while their keys are down; one-shot fields
	 * are cleared after being passed, so one release acts once: releasing Alt+Insert sets
	 * timeLimitChange to 1, the next tick passes 1 and resets it to 0.
	 */
	public void actionPerformed(ActionEvent e) {
		manager.updateEditScrollingMovement(this.moveLR, this.moveUD);
		manager.updateEditSizeChange(this.topSideChange, this.leftSideChange, this.bottomSideChange, this.rightSideChange);
		manager.updateEditColorChange(this.colorRedChange, this.colorGreenChange, this.colorBlueChange);
		manager.updateEditLevelConditions(this.timeLimitChange, this.inZoomChange, this.outZoomChange);
		manager.updateEditForceFall(this.forceFall);
		// -1 from [ becomes false and 1 from ] becomes true; 0 sends nothing.
		if(this.interactionChange!=0){
			manager.editSetInteracts(this.interactionChange>0);
		}
		if(this.doSpecialAction){
			manager.editDoSpecialAction();
		}
		doSpecialAction = false;
		timeLimitChange = 0;
		inZoomChange = 0;
		outZoomChange = 0;
		interactionChange = 0;
		manager.update();
		manager.update();
		manager.update();
		update(getGraphics());
	}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {
		if(manager!=null)manager.pressEvent(e.getPoint().x, e.getPoint().y);
	}
	public void mouseReleased(MouseEvent e) {
		if(manager!=null)manager.releaseEvent(e.getPoint().x, e.getPoint().y);
	}
	public void mouseDragged(MouseEvent e) {
		if(manager!=null)manager.moveEvent(e.getPoint().x, e.getPoint().y);
	}
	public void mouseMoved(MouseEvent e) {}
	private int topSideChange = 0;
	private int leftSideChange = 0;
	private int bottomSideChange = 0;
	private int rightSideChange = 0;
	private int moveLR = 0;
	private int moveUD = 0;
	private int colorRedChange = 0;
	private int colorGreenChange = 0;
	private int colorBlueChange = 0;
	private int timeLimitChange = 0;
	private int inZoomChange = 0;
	private int outZoomChange = 0;
	private boolean forceFall = false;
	private int interactionChange = 0;
	private boolean doSpecialAction = false;
	/**
	 * Arrow keys and # act whatever modifiers are held. Shift wins over Alt, so Shift+Alt+W acts
	 * as Shift+W. With Shift, Insert/Delete, Home/End and Page Up/Down step red, green and blue by
	 * 1 or -1, and W/A/S/D move the opposite side: W bottom +1, A right -1, S top -1, D left +1;
	 * without Shift or Alt, W sets top +1, A left -1, S bottom -1, D right +1.
	 */
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_CONTROL)this.ctrl = true;
		if(e.getKeyCode()==KeyEvent.VK_SHIFT)this.shift = true;
		if(e.getKeyCode()==KeyEvent.VK_ALT)this.alt = true;
		if(e.getKeyCode()==KeyEvent.VK_UP)this.moveUD = 1;
		if(e.getKeyCode()==KeyEvent.VK_LEFT)this.moveLR = -1;
		if(e.getKeyCode()==KeyEvent.VK_DOWN)this.moveUD = -1;
		if(e.getKeyCode()==KeyEvent.VK_RIGHT)this.moveLR = 1;
		if(e.getKeyCode()==KeyEvent.VK_NUMBER_SIGN)this.forceFall = true;
		if(shift){
			if(e.getKeyCode()==KeyEvent.VK_INSERT)this.colorRedChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_DELETE)this.colorRedChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_HOME)this.colorGreenChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_END)this.colorGreenChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_PAGE_UP)this.colorBlueChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_PAGE_DOWN)this.colorBlueChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_W)this.bottomSideChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_A)this.rightSideChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_S)this.topSideChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_D)this.leftSideChange = 1;
		}
		else if(alt){
			int k = e.getKeyCode();
			// VK_A to VK_Z share their codes with ASCII 'A' to 'Z', and VK_SPACE with ' ', so the
			// cast yields the character and Alt+Q enters 'q'.
			if(k>=KeyEvent.VK_A&&k<=KeyEvent.VK_Z||k==KeyEvent.VK_SPACE){
				char c = Character.toLowerCase((char)k);
				manager.enterEditChar(c);
			}
			else if(k==KeyEvent.VK_COMMA){
				manager.enterEditChar('\'');
			}
			else if(k==KeyEvent.VK_BACK_SPACE){
				// VK_BACK_SPACE has code 8, so the manager receives the backspace character.
				manager.enterEditChar((char)KeyEvent.VK_BACK_SPACE);
			}
		}
		else{
			if(e.getKeyCode()==KeyEvent.VK_W)this.topSideChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_A)this.leftSideChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_S)this.bottomSideChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_D)this.rightSideChange = 1;
		}
	}
	/**
	 * Releasing Insert, Delete, Home, End or a page key zeroes its colour channel whether or not
	 * Shift is still held.
	 */
	public void keyReleased(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_CONTROL)this.ctrl = false;
		if(e.getKeyCode()==KeyEvent.VK_SHIFT)this.shift = false;
		if(e.getKeyCode()==KeyEvent.VK_ALT)this.alt = false;
		if(e.getKeyCode()==KeyEvent.VK_UP)this.moveUD = 0;
		if(e.getKeyCode()==KeyEvent.VK_LEFT)this.moveLR = 0;
		if(e.getKeyCode()==KeyEvent.VK_DOWN)this.moveUD = 0;
		if(e.getKeyCode()==KeyEvent.VK_RIGHT)this.moveLR = 0;
		if(e.getKeyCode()==KeyEvent.VK_INSERT)this.colorRedChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_DELETE)this.colorRedChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_HOME)this.colorGreenChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_END)this.colorGreenChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_PAGE_UP)this.colorBlueChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_PAGE_DOWN)this.colorBlueChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_NUMBER_SIGN)this.forceFall = false;
		// File shortcuts fire on release: Ctrl+S saves, Ctrl+A saves as, Ctrl+O loads, Ctrl+N starts
		// a new level. ctrl is cleared after one shortcut, so the next shortcut needs Ctrl pressed
		// again.
		if(ctrl){
			//save
			if(e.getKeyCode()==KeyEvent.VK_S){
				this.save();
			}
			//saveAs
			if(e.getKeyCode()==KeyEvent.VK_A){
				this.saveAs();
			}
			//load
			if(e.getKeyCode()==KeyEvent.VK_O){
				this.load();
			}
			//new
			if(e.getKeyCode()==KeyEvent.VK_N){
				this.startNew();
			}
			ctrl = false;
		}
		else if(alt){
			if(e.getKeyCode()==KeyEvent.VK_INSERT)this.timeLimitChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_DELETE)this.timeLimitChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_HOME)this.inZoomChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_END)this.inZoomChange = -1;
			if(e.getKeyCode()==KeyEvent.VK_PAGE_UP)this.outZoomChange = 1;
			if(e.getKeyCode()==KeyEvent.VK_PAGE_DOWN)this.outZoomChange = -1;
		}
		else if(!shift){
			if(e.getKeyCode()==KeyEvent.VK_DELETE){
				manager.editDelete();
			}
		}
		// Releasing W or S clears both vertical sides, and A or D both horizontal sides, whichever
		// modifier set them.
		if(e.getKeyCode()==KeyEvent.VK_W||e.getKeyCode()==KeyEvent.VK_S)this.topSideChange = this.bottomSideChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_A||e.getKeyCode()==KeyEvent.VK_D)this.leftSideChange = this.rightSideChange = 0;
		if(e.getKeyCode()==KeyEvent.VK_OPEN_BRACKET)interactionChange = -1;
		if(e.getKeyCode()==KeyEvent.VK_CLOSE_BRACKET)interactionChange = 1;
		if(e.getKeyCode()==KeyEvent.VK_SLASH)doSpecialAction = true;
		// Digit releases select pages 0 to 9 at once, even with Ctrl, Alt or Shift held.
		if(e.getKeyCode()==KeyEvent.VK_0)manager.updateEditPageControls(0);
		if(e.getKeyCode()==KeyEvent.VK_1)manager.updateEditPageControls(1);
		if(e.getKeyCode()==KeyEvent.VK_2)manager.updateEditPageControls(2);
		if(e.getKeyCode()==KeyEvent.VK_3)manager.updateEditPageControls(3);
		if(e.getKeyCode()==KeyEvent.VK_4)manager.updateEditPageControls(4);
		if(e.getKeyCode()==KeyEvent.VK_5)manager.updateEditPageControls(5);
		if(e.getKeyCode()==KeyEvent.VK_6)manager.updateEditPageControls(6);
		if(e.getKeyCode()==KeyEvent.VK_7)manager.updateEditPageControls(7);
		if(e.getKeyCode()==KeyEvent.VK_8)manager.updateEditPageControls(8);
		if(e.getKeyCode()==KeyEvent.VK_9)manager.updateEditPageControls(9);
	}
	public void keyTyped(KeyEvent e) {}
	/**
	 * Each wheel event is one zoom step whatever its size: a negative rotation, away from the
	 * user, passes true; zero or positive passes false.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		int amount = e.getWheelRotation();
		manager.updateZoom(amount<0);
	}
	/**
	 * Null until Save As picks a file or a load succeeds; while it is null, save defers to saveAs.
	 */
	private File currentSaveFile = null;
	/**
	 * saveAs calls back into save once a file is chosen, so a cancelled chooser writes nothing.
	 * FileOutputStream replaces the file's contents; on an IOException the trace is printed and
	 * lastSavedBytes is kept, so the level still counts as unsaved.
	 */
	public void save(){
		if(currentSaveFile==null)this.saveAs();
		else{
			try(BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(currentSaveFile))){
				// Counts as saved only once the bytes are written.
				byte[] bytes = manager.getSaveBytes();
				bos.write(bytes);
				bos.flush();
				lastSavedBytes = bytes;
				JOptionPane.showOptionDialog(this,"File saved", "",JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,new String[]{"Ok"},"Ok");
			} catch(IOException e){e.printStackTrace();}
		}
	}
	private JFileChooser fileChooser = new JFileChooser();
	/**
	 * The chosen file becomes the save target before writing and stays so even if the write fails.
	 */
	public void saveAs(){
		int val = fileChooser.showSaveDialog(this);
		if(val==JFileChooser.APPROVE_OPTION){
			this.currentSaveFile = fileChooser.getSelectedFile();
			this.save();
		}
	}
	/**
	 * n stays 0 when nothing is unsaved; otherwise Yes gives index 0, while No or closing the
	 * dialog (1 or -1) skips loading. A read error throws before loadFromBytes, so the current
	 * level and save file are untouched.
	 */
	public void load(){
		int n = 0;
		try {
			if(unsavedChanges()){
				//ask if want to load new without saving first
				n = JOptionPane.showOptionDialog(this,"Open new file without saving?","",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null,new String[]{"Yes","No"},"Yes");
			}
			if(n==0){
				int retrieved = fileChooser.showOpenDialog(null);
				if (retrieved != JFileChooser.APPROVE_OPTION) return; 
				// lastSavedBytes is not set here, so a freshly loaded level compares as changed
				// until it is saved. A file that does not load is not the one saved to.
				byte[] bytes = getBytesFromFile(fileChooser.getSelectedFile());
				if(manager.loadFromBytes(bytes))this.currentSaveFile = fileChooser.getSelectedFile();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same prompt as load; currentSaveFile is kept, so a later Ctrl+S writes the new level over
	 * the file last saved or loaded.
	 */
	public void startNew(){
		int n = 0;
		if(unsavedChanges()){
			n = JOptionPane.showOptionDialog(this,"Start new level without saving?","",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null,new String[]{"Yes","No"},"Yes");
		}
		if(n==0){
			this.manager.loadFromBytes(null);
		}
	}
	/**
	 * Rebuilds the save bytes on each call. Arrays.equals counts null equal only to null, so
	 * before any save the level counts as changed unless getSaveBytes returns null.
	 */
	public boolean unsavedChanges(){
		return !Arrays.equals(manager.getSaveBytes(),lastSavedBytes);
	}
	/**
	 * read may return fewer bytes than asked, so the loop resumes at offset until the array is
	 * full or read returns -1. A file that shrinks meanwhile comes up short and throws, bytes
	 * added to a growing one are not read, and an empty file gives an empty array.
	 */
	private byte[] getBytesFromFile(File file) throws IOException {
		    long length = file.length();
		    if (length > Integer.MAX_VALUE) {
		        throw new IOException("File is too large!");
		    }
		    byte[] bytes = new byte[(int)length];
		    int offset = 0;
		    int numRead = 0;
		    InputStream is = new FileInputStream(file);
		try{
			    while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
			        offset += numRead;
			    }
		}
		finally{
			is.close();
		}
	    if (offset < bytes.length) {
	        throw new IOException("Could not completely read file "+file.getName());
	    }
	    return bytes;
	}
	/**
	 * Loops on a modal dialog prefilled with 0 until the text parses, with the error text as title
	 * after a bad entry. Cancel gives null, which Integer.parseInt rejects with
	 * NumberFormatException, so the prompt returns.
	 */
	public int readInt(String intName){
		String title = "Enter an integer";
		while(true){
			try {
				String s = (String) JOptionPane.showInputDialog(this,"Enter an integer",title,JOptionPane.PLAIN_MESSAGE,null,null,"0");
				return Integer.parseInt(s);
			} catch (NumberFormatException e) {
				System.out.println("Not an integer!");
				title = "Not an integer!";
			}
		}
	}
	/**
	 * Asks again until the text parses; Cancel yields null, which parseDouble rejects, so the
	 * prompt reappears, as in readInt.
	 */
	public double readDouble(String doubleName){
		String title = "Enter a double";
		while(true){
			try {
				String s = (String) JOptionPane.showInputDialog(this,"Enter a double",title,JOptionPane.PLAIN_MESSAGE,null,null,"0");
				// parseDouble also trims surrounding whitespace and accepts forms such as 1e3, NaN
				// and Infinity.
				return Double.parseDouble(s);
			} catch (NumberFormatException | NullPointerException e) {
				System.out.println("Not a double!");
				title = "Not a double!";
			}
		}
	}
}
