/*
 * Spreads buttons over horizontal panels. Panel 0 is allButtons and panel n is
 * otherPanelButtons.get(n - 1). sideScrolling is the horizontal position in panel units.
 * updateFling eases it toward targetPanel, and setButtonPointsForList offsets each panel's column
 * by (panel - sideScrolling) screen widths. A press becomes either a horizontal swipe, which moves
 * targetPanel by one, or a vertical scroll that all panels share. buttonPressed reports one flat
 * index that counts across all panels in order.
 */
package com.priberia;

import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.View;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SwipeableMenu extends StandardMenu {

	/**
	 * Fractional while the menu is animating between panels; it equals targetPanel once it snaps.
	 */
	protected double sideScrolling = 0;
	/**
	 * Kept in the range 0 to otherPanelButtons.size(), so it can name any panel including panel 0.
	 */
	protected int targetPanel = 0;
	protected List<List<Button>> otherPanelButtons = new LinkedList<List<Button>>();
	private View view = View.getInstance();
	/**
	 * Set once a press has moved far enough sideways and cleared on release; while it is set,
	 * vertical scrolling and taps are ignored.
	 */
	protected boolean isSwiping = false;

	public SwipeableMenu(MenuListener listener) {
		super(listener);
	}

	public int getCurrentPanel() { return targetPanel; }

	@Override
	public void updateFling() {
		super.updateFling();
		if (sideScrolling != targetPanel) {
			final double diff = targetPanel - sideScrolling;
			Dimension dim = view.getDimension();
			double flingSpeed;
			if (dim.width > dim.height) {
				flingSpeed = .05;
			} else {
				flingSpeed = .1;
			}
			// The extra 0.02 toward the target keeps steps from shrinking to nothing, so the snap
			// below is always reached. For example, going from 0 to 1 in portrait gives (0.02 + 1)
			// * 0.1 = 0.102 on the first step.
			sideScrolling += ((diff > 0 ? .02 : -.02) + diff) * flingSpeed;
		}
		// Snaps once within .01. The swipe itself lasts until the finger is lifted.
		if (Math.abs(sideScrolling - targetPanel) < .01) {
			sideScrolling = targetPanel;
		}
		setButtonPoints();
	}

	/**
	 * Clamps the panel and moves there at once with no animation; with two extra panels, 5 becomes
	 * 2 and -1 becomes 0.
	 */
	public void setSelectedPanel(int panel) {
		targetPanel = Math.max(0, Math.min(otherPanelButtons.size(), panel));
		sideScrolling = targetPanel;
		setButtonPoints();
	}

	@Override
	public void moveEvent(final int x, final int y) {
		if (pressPoint != null) {
			Dimension dim = view.getDimension();
			final boolean portrait = dim.height > dim.width;
			// Scales the swipe threshold to the screen; a 960-pixel-wide portrait screen gives a
			// zoom of 2, so the finger must travel 400 pixels sideways.
			final double screenZoom = dim.width / (portrait ? 480d : 800d);
			if (!isScrolling && !isSwiping && Math.abs(pressPoint.x - x) > screenZoom * 200) {
				isSwiping = true;
				// Moves one panel per swipe from the current position. Dragging left goes to the next
				// panel.
				targetPanel = (int) Math.round(sideScrolling + (pressPoint.x > x ? 1 : -1));
				targetPanel = Math.max(0, Math.min(otherPanelButtons.size(), targetPanel));
			} else if (!isSwiping && Math.abs(pressPoint.y - y) > 50 && scrollable) {
				isScrolling = true;
			}

			if (isScrolling) {
				double totalButtonHeight = 0;
				for (Button button : allButtons) {
					totalButtonHeight += button.getButtonHeight();
				}
				// Uses scrollingBottomOverride when it has been set below Double.MAX_VALUE,
				// otherwise the view height.
				final double bottom = (scrollingBottomOverride < Double.MAX_VALUE) ? scrollingBottomOverride
						: view.getDimension().height;
				final double previousScrollingValue = currentScrollingValue;
				// The lower limit -oldScrollingValue keeps the total offset from going above the
				// top. The upper limit keeps the bottom of the content from rising past the bottom
				// edge. The content height is taken from panel 0's buttons, borders and gaps.
				currentScrollingValue = Math
						.max(
								-oldScrollingValue,
								Math
										.min(totalButtonHeight
												+ topBorder
												* 2
												+ allButtons.size()
												* betweenBorder
												- oldScrollingValue - bottom,
												pressPoint.y - y));

				// Each move stores 70% of its change in offset as momentum.
				flingMomentum = (currentScrollingValue - previousScrollingValue) * 0.7;
				setButtonPoints();
			}
		}
	}

	@Override
	public void releaseEvent(final int x, final int y) {
		if (isScrolling) {
			// Adds the drag into the stored offset so the next drag continues from where this one
			// ended.
			oldScrollingValue += currentScrollingValue;
			currentScrollingValue = 0;
			isScrolling = false;
			pressPoint = null;
		} else if (!isSwiping) {
			int i;
			// In each panel, the search stops at the first button whose touchEvent reports true,
			// so each panel passes the tap to at most one button.
			for (i = 0; i < allButtons.size(); ++i) {
				if (allButtons.get(i).touchEvent(x, y)) {
					break;
				}
			}
			for (List<Button> list : otherPanelButtons) {
				for (i = 0; i < list.size(); ++i) {
					if (list.get(i).touchEvent(x, y)) {
						break;
					}
				}
			}
		} else {
			// A release that ends a swipe is not passed to any button.
			isSwiping = false;
		}
	}

	// for callback
	@Override
	public void buttonPressed(Button source) {
		synchronized (buttonsLock) {
			// Panel 0 buttons get their own position. A button in another panel gets
			// allButtons.size() plus its position across the later panels; with 3 buttons in panel
			// 0, the second button of panel 1 gets index 4. This matches the order of getButtons.
			// A button that is not found is never reported.
			int index = -1;
			if (allButtons.contains(source)) {
				index = allButtons.indexOf(source);
			} else {
				int buttonCounter = allButtons.size();
				for (List<Button> list : otherPanelButtons) {
					for (Button button : list) {
						if (button == source)
							index = buttonCounter;
						buttonCounter++;
					}
				}
			}

			if (index >= 0)
				listener.optionChosen(this, index, source.message);
		}
	}

	@Override
	public List<Button> getButtons() {
		// Returns a new list in panel order; this local name hides the field.
		List<Button> allButtons = new LinkedList<Button>();
		allButtons.addAll(this.allButtons);
		for (List<Button> list : otherPanelButtons)
			allButtons.addAll(list);
		return allButtons;
	}

	@Override
	public void menuRender(Painter p) {
		synchronized (buttonsLock) {
			renderList(p, allButtons);
			for (List<Button> list : otherPanelButtons) {
				renderList(p, list);
			}
		}
		Dimension dim = view.getDimension();
		final boolean portrait = dim.height > dim.width;
		p.setColor(Color.WHITE);
		// Draws one white outline per panel. It uses the same horizontal formula as the buttons
		// but a smaller margin, so the frame surrounds them. In portrait at width 480 with
		// sideScrolling 0, panel 0's frame starts at x 48 and is 384 wide.
		for (int i = 0; i <= otherPanelButtons.size(); ++i) {
			final double margin = dim.width * (portrait ? .1 : .15);
			final double panelOffset = i - sideScrolling;
			final int x = (int) ((portrait ? .85 : .75) * (dim.width * panelOffset) + margin);
			final int width = (int) ((portrait ? .8 : .7) * dim.width);
			p.drawRect(x, (int) (dim.height * .05), width, (int) (dim.height * .9));
		}
	}

	protected void renderList(Painter p, List<Button> list) {
		for (Button button : list) {
			if (wrapButtonsToStringWidth)
				button.wrapWidth(p);
			button.paint(p);
		}
	}

	/**
	 * Adds empty lists until panel n has a list at index n - 1; panel 0 needs none, and asking for
	 * panel 3 with no extra panels adds three lists.
	 */
	protected void checkPanel(int panel) {
		synchronized (buttonsLock) {
			while (panel > otherPanelButtons.size()) {
				otherPanelButtons.add(new LinkedList<Button>());
			}
		}
	}

	public Button addNormalizedButton(String message, float normalTextSize, int panel) {
		checkPanel(panel);
		final double scaleFactor = getScaleFactor();
		return addButton(message, normalTextSize, scaleFactor, panel);
	}

	/**
	 * Uses the same geometry as StandardMenu's regular buttons but places the button in the chosen
	 * panel.
	 */
	private Button addButton(String message, float textSize, final double scaleFactor, int panel) {
		checkPanel(panel);
		Button button = new StandardButton(new Point(30 * scaleFactor, 0), new Dimension((normalWidth - 50) * scaleFactor,
				buttonHeight), this, message);
		button.setTextSize((float) (textSize * scaleFactor));

		synchronized (buttonsLock) {
			if (panel == 0) {
				allButtons.add(button);
			} else {
				otherPanelButtons.get(panel - 1).add(button);
			}
		}

		setButtonPoints();

		return button;
	}

	public Button addNormalizedRedButton(String message, boolean permanent, float textSize, int panel) {
		checkPanel(panel);
		synchronized (buttonsLock) {
			final double scaleFactor = getScaleFactor();
			StandardButton button = new StandardButton(new Point(50 * scaleFactor, 0), new Dimension(410
					* scaleFactor, buttonHeight), this, message);
			button.permanent = permanent;
			button.setForegroundColor(new Color(255, 0, 0));
			button.setTextSize((float) (textSize * scaleFactor));
			if (panel == 0) {
				allButtons.add(button);
			} else {
				otherPanelButtons.get(panel - 1).add(button);
			}
			setButtonPoints();

			return button;
		}
	}

	public void addNormalizedLoadingMessage(String message, boolean disableOthers, boolean permanent, float textSize,
			int panel) {
		// Java monitors are reentrant, so the nested lock taken in addNormalizedRedButton does not
		// block. Holding the lock here keeps the disabling and the add together.
		synchronized (buttonsLock) {
			if (disableOthers)
				disableButtons();
			addNormalizedRedButton(message, permanent, textSize, panel);
		}
	}

	@Override
	public void setNormalizedButtonHeight(final double normalHeight) {
		final double scaleFactor = getScaleFactor();
		// For example, a normalized height of 80 at scale 1.5 gives 120.
		this.buttonHeight = normalHeight * scaleFactor;
		for (Button button : allButtons) {
			button.setButtonHeight(buttonHeight);
		}
		// This method is first reached from the StandardMenu constructor before this class's field
		// initializers have run, so otherPanelButtons can still be null here.
		if (otherPanelButtons != null) {
			for (List<Button> list : otherPanelButtons) {
				for (Button button : list) {
					button.setButtonHeight(buttonHeight);
				}
			}
		}
		setButtonPoints();
	}

	@Override
	public void setButtonPoints() {
		// The same constructor-time call reaches this method while otherPanelButtons and view are
		// still null, so layout is skipped until they exist.
		if (otherPanelButtons != null) {
			setButtonPointsForList(allButtons, 0);
			int i = 1;
			for (List<Button> list : otherPanelButtons) {
				setButtonPointsForList(list, i);
				++i;
			}
		}
	}

	protected void setButtonPointsForList(List<Button> list, int panel) {
		Dimension dim = view.getDimension();
		final boolean portrait = dim.height > dim.width;
		int i = 0;
		double totalHeight = 0;
		for (Button button : list) {
			final double margin = dim.width * (portrait ? .15 : .2);
			final double panelOffset = panel - sideScrolling;
			// In portrait at width 480, panel 1 with sideScrolling 0 gets x = 0.85 * 480 + 72 =
			// 480, just off the right edge. One vertical scroll offset is applied to every panel.
			final int x = (int) ((portrait ? .85 : .75) * (dim.width * panelOffset) + margin);
			final int y = (int) (topBorder + totalHeight + i * betweenBorder - (oldScrollingValue + currentScrollingValue));
			button.point.x = x;
			button.point.y = y;
			totalHeight += button.getButtonHeight();
			i++;
		}
	}

	/**
	 * Unlike the inherited loading-message path, this disables the buttons in every panel.
	 */
	@Override
	public void disableButtons() {
		for (Button button : allButtons) {
			button.enabled = false;
		}
		for (List<Button> list : otherPanelButtons) {
			for (Button button : list) {
				button.enabled = false;
			}
		}
	}

	@Override
	public void reset() {
		synchronized (buttonsLock) {
			resetList(allButtons);
			// Emptied panel lists stay in otherPanelButtons, so the number of panels never
			// shrinks.
			for (List<Button> list : otherPanelButtons)
				resetList(list);
		}

		setButtonPoints();
	}

	private void resetList(List<Button> list) {
		Iterator<Button> it = list.iterator();
		while (it.hasNext()) {
			Button b = it.next();
			if (!b.permanent) {
				it.remove();
			} else {
				b.enabled = true;
			}
		}
	}

}
