/*
 * Extends Menu with a vertical list of scaled buttons. Regular buttons sit 30 units in and are
 * normalWidth minus 50 wide; red buttons, also used as loading messages, sit 50 in and are 410
 * wide. Every add appends to allButtons and then calls setButtonPoints, which sets each button's
 * final position from its y of 0. reset keeps only permanent buttons, re-enables them and lays
 * them out again.
 */
package com.priberia;

import com.priberia.graphics.Color;

import java.util.Iterator;

public class StandardMenu extends Menu {

	/**
	 * The base constructor runs first, then height 80, top border 30 and gap 10 are set, so these
	 * sizes are in place before any button is added.
	 */
	public StandardMenu(MenuListener listener) {
		super(listener);
		normalizeToScreenSize();
	}
	
	private void normalizeToScreenSize() {
		setNormalizedButtonHeight(80);
		setNormalizedTopBorder(30);
		setNormalizedBetweenBorder(10);
	}

	public void addNormalizedLoadingMessage(String message) {
		addNormalizedLoadingMessage(message, true, false);
	}
	
	public void addNormalizedLoadingMessage(String message, boolean disableOthers, boolean permanent) {
		addNormalizedLoadingMessage(message, disableOthers, permanent, 60);
	}
	
	/**
	 * Only buttons already in the list are disabled; the new message is added afterwards and keeps
	 * whatever enabled state its constructor gives it.
	 */
	public Button addNormalizedLoadingMessage(String message, boolean disableOthers, boolean permanent, float textSize) {
		if (disableOthers) {
			for (Button button : allButtons)
				button.enabled = false;
		}
		
		return addNormalizedRedButton(message, permanent, textSize);
	}
	
	public void setButtonsEnabled(boolean enabled) {
		for (Button button : allButtons)
			button.enabled = enabled;
	}
	
	/**
	 * Every button whose message equals oldText is renamed, so duplicates all change; if none
	 * match, nothing happens.
	 */
	public void changeButtonText(String oldText, String newText) {
		for (Button button : allButtons) {
			if (button.message.equals(oldText))
				button.setText(newText);
		}
	}

	@Override
	public void reset() {
		// first acquire lock.
		synchronized (buttonsLock) {
			// Removing through the iterator lets entries be dropped during the loop without a
			// ConcurrentModificationException.
			Iterator<Button> it = allButtons.iterator();
			while (it.hasNext()) {
				Button b = it.next();
				if (!b.permanent) {
					it.remove();
				} else {
					b.enabled = true;
				}
			}
		}
		
		// Runs after the lock is released, so the remaining buttons close up the gaps left by the
		// removed ones.
		setButtonPoints();
	}

	public void addRedButton(String message) {
		addRedButton(message, false);
	}
	public void addRedButton(String message, boolean permanent) {
		addNormalizedRedButton(message, permanent, 40);
	}

	/**
	 * Position, width and text size are all multiplied by the scale factor; for example, a scale
	 * of 1.5 gives x 75, width 615 and text size 60 for textSize 40.
	 */
	public Button addNormalizedRedButton(String message, boolean permanent, float textSize) {
		synchronized (buttonsLock) {
			final double scaleFactor = getScaleFactor();
			StandardButton button = new StandardButton(
					new Point(50 * scaleFactor, 0), new Dimension(410
							* scaleFactor, buttonHeight), this, message);
			button.permanent = permanent;
			button.setForegroundColor(new Color(255, 0, 0));
			button.setTextSize((float) (textSize * scaleFactor));
			allButtons.add(button);
			setButtonPoints();
			
			return button;
		}
	}
	public Button addNormalizedRedButton(String message1, String message2, boolean permanent, float textSize) {
		synchronized (buttonsLock) {
			final double scaleFactor = getScaleFactor();
			StandardButton button = new StandardButton(
					new Point(50 * scaleFactor, 0), new Dimension(410
							* scaleFactor, buttonHeight), this, message1, message2, textSize, false);
			button.permanent = permanent;
			button.setForegroundColor(new Color(255, 0, 0));
			button.setTextSize((float) (textSize * scaleFactor));
			allButtons.add(button);
			setButtonPoints();
			
			return button;
		}
	}
	
	@Override
	public Button addNormalizedButton(String message, float normalTextSize) {
		final double scaleFactor = getScaleFactor();
		return addButton(message, normalTextSize, scaleFactor);
	}
	
	@Override
	public Button addNormalizedButton(String message1, String message2, float normalTextSize) {
		final double scaleFactor = getScaleFactor();
		return addButton(message1, message2, normalTextSize, scaleFactor);
	}
	
	/**
	 * The button is built outside the lock; only the append to the shared list is guarded.
	 */
	private Button addButton(String message, float textSize, final double scaleFactor) {
		Button button = new StandardButton(new Point(30 * scaleFactor, 0), new Dimension((normalWidth - 50) * scaleFactor,
				buttonHeight), this, message);
		button.setTextSize((float) (textSize * scaleFactor));
		
		synchronized (buttonsLock) {
			allButtons.add(button);
		}
		
		setButtonPoints();
		
		return button;
	}
	
	private Button addButton(String message1, String message2, float textSize, final double scaleFactor) {
		// This two-message form uses a fixed width of 430 scaled units, not normalWidth minus 50.
		Button button = new StandardButton(new Point(30 * scaleFactor, 0), new Dimension(430 * scaleFactor,
				buttonHeight), this, message1, message2, (float) (textSize * scaleFactor), false);
		button.setTextSize((float) (textSize * scaleFactor));
		
		synchronized (buttonsLock) {
			allButtons.add(button);
		}
		
		setButtonPoints();
		
		return button;
	}

}
