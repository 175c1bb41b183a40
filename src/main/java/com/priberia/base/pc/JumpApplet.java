/*
 * Hosts the game in a Swing applet that can also run as a desktop window. A 30 ms Swing timer
 * drives the loop: each tick advances the SuperManager three steps and redraws through an
 * offscreen buffer, with paint handing the Graphics to an SEPainter for the manager to render
 * into. Mouse presses, drags and releases go straight to the manager, while key presses and
 * releases set direction and boost fields. As the SystemCallback it only keeps an ads flag, drawn
 * as a green box, and its profile, dialog, score and link callbacks do nothing. init must run
 * before start, since each tick calls the manager without a null check.
 */
package com.priberia.base.pc;

import com.priberia.base.SuperManager;
import com.priberia.base.SystemCallback;
import com.priberia.graphics.SEPainter;
import com.priberia.graphics.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.Timer;

public class JumpApplet extends JApplet implements ActionListener,MouseListener,MouseMotionListener,KeyListener,SystemCallback {
	private SuperManager manager;
	private SEPainter painter = new SEPainter();
	/**
	 * Fires actionPerformed every 30 ms on the event thread while running; start and stop switch
	 * it on and off.
	 */
	private Timer timer = new Timer(30,this);
	/**
	 * Made on the first update at the component's size then and never rebuilt; drawImage stretches
	 * it to the current size.
	 */
	private Image buffer = null;
	public void paint(Graphics g) {
		if(manager!=null){
			painter.setGraphics(g);
			manager.render(painter);
		}
		// The box is as wide as the component is tall, flush right and 75 pixels high: at 854x480
		// it covers x 374 to 854.
		if(this.showingAds){
			g.setColor(Color.GREEN);
			g.fillRect(this.getWidth()-this.getHeight(), 0, this.getHeight(), 75);
		}
	}
	private int leftRight = 0;
	private int upDown = 0;
	private boolean toggleBoost = false;
	public JumpApplet(){
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}
	/**
	 * With no applet container, the frame is packed first so that getSize in init reads the
	 * preferred 854x480, and then init and start are called by hand in that order.
	 */
	public static void main(String[] args){
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JumpApplet applet = new JumpApplet();
		applet.setPreferredSize(new Dimension(854,480));
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setVisible(true);
		// The frame forwards its key events to the game, as JumpEditRun does.
		frame.addKeyListener(applet);
		applet.init();
		applet.start();
	}
	public void init(){
		manager = new SuperManager(this,new SEResourceReader(), true);
		Dimension dim = getSize();
		View view = View.getInstance();
		view.setDimension(dim.width, dim.height);
		view.setScreenCategory(1);
		manager.setSize(dim.width, dim.height);
	}
	/** The game runs while the applet is started, and rests while it is stopped. */
	public void start(){
		timer.start();
	}
	public void stop(){
		timer.stop();
	}
	public void update(Graphics g){
		// getGraphics yields null while the component is not displayable, so such a tick draws
		// nothing.
		if(g!=null){
			if(buffer==null){
				buffer = this.createImage(this.getWidth(), this.getHeight());
			}
			paint(buffer.getGraphics());
			g.drawImage(buffer, 0, 0,this.getWidth(),this.getHeight(),null);
		}
	}
	/**
	 * Three game steps per 30 ms tick, about 100 steps a second; toggleBoost, set by a Space
	 * release, is cleared at the start of every tick.
	 */
	public void actionPerformed(ActionEvent e) {
		toggleBoost = false;
		manager.gameUpdate();
		manager.gameUpdate();
		manager.gameUpdate();
		update(getGraphics());
	}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	/**
	 * Coordinates are in component pixels; the null check covers events that arrive before init.
	 */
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
	/**
	 * Each axis holds -1, 0 or 1: up and right are 1, down and left are -1, and the key pressed
	 * last on an axis wins.
	 */
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_W||e.getKeyCode()==KeyEvent.VK_UP)this.upDown = 1;
		if(e.getKeyCode()==KeyEvent.VK_A||e.getKeyCode()==KeyEvent.VK_LEFT)this.leftRight = -1;
		if(e.getKeyCode()==KeyEvent.VK_S||e.getKeyCode()==KeyEvent.VK_DOWN)this.upDown = -1;
		if(e.getKeyCode()==KeyEvent.VK_D||e.getKeyCode()==KeyEvent.VK_RIGHT)this.leftRight = 1;
	}
	/**
	 * Releasing either key of an axis zeroes it even while the opposite key is held: hold A and D,
	 * release D, and leftRight is 0. Escape reaches backEvent without the null check the mouse
	 * handlers make.
	 */
	public void keyReleased(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_W||e.getKeyCode()==KeyEvent.VK_UP)this.upDown = 0;
		if(e.getKeyCode()==KeyEvent.VK_A||e.getKeyCode()==KeyEvent.VK_LEFT)this.leftRight = 0;
		if(e.getKeyCode()==KeyEvent.VK_S||e.getKeyCode()==KeyEvent.VK_DOWN)this.upDown = 0;
		if(e.getKeyCode()==KeyEvent.VK_D||e.getKeyCode()==KeyEvent.VK_RIGHT)this.leftRight = 0;
		if(e.getKeyCode()==KeyEvent.VK_SPACE)toggleBoost = true;
		if(e.getKeyCode()==KeyEvent.VK_ESCAPE)manager.backEvent();
	}
	public void keyTyped(KeyEvent e) {}
	private boolean showingAds = false;
	/**
	 * Reports success at once; the only effect is the green box from the next paint on.
	 */
	@Override
	public boolean startShowingAds() {
		this.showingAds = true;
		return true;
	}
	@Override
	public boolean stopShowingAds() {
		this.showingAds = false;
		return true;
	}
	@Override public boolean adsShowing() {return this.showingAds;}
	@Override public boolean adsLoading() {return false;}
	@Override
	public void showScoreloopProfile() {}
	@Override
	public void showDialog(String title, String text, String positive,
			String neutral, String negative) {}
	@Override
	public void submitScore(String actSuffix, int jumps, int precision) {}
	@Override
	public void showHighScores(String actSuffix) {}
	@Override
	public void openLink(String link) {}
}
