/*
 * Adds radio groups to the standard menu. Each group's strings become normalized red buttons,
 * added through the StandardMenu helper. Choosing a button sets the selected index of every group
 * that holds its text. Rendering then marks each selected button with a red bar to its left.
 */
package com.priberia;

import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.View;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** menu with normalized red buttons but allowing only one selected setting */
public class RadioMenu extends StandardMenu
{
	/**
	 * HashSet of groups, so the order in which groups are updated and drawn is not fixed.
	 */
	private Set<RadioMenuGroup> groups=new HashSet<RadioMenuGroup>();

	public RadioMenu(MenuListener delegate)
	{
		super(delegate);
	}

	public void addNormalizedGroup(List<String> messages, float normalTextSize)
	{
		addNormalizedGroup(messages,normalTextSize,0);
	}

	public RadioMenuGroup addNormalizedGroup(List<String> messages,
		float normalTextSize, int currentSelection)
	{
		final List<Button> buttons=new LinkedList<Button>();
		for (String message:messages)
			buttons.add(super.addNormalizedRedButton(message, true, normalTextSize));
		final RadioMenuGroup rmg=new RadioMenuGroup(messages,currentSelection);
		this.groups.add(rmg);
		return rmg;
	}

	public void addRadioMenuGroup(RadioMenuGroup rmg, float normalTextSize)
	{
		for (String message:rmg.buttons)
			super.addNormalizedRedButton(message, true, normalTextSize);
		this.groups.add(rmg);
	}

	@Override
	protected void buttonChosen(Button source)
	{
		super.buttonChosen(source);
		// The match is by text, so a string shared by two groups selects in both; if a string
		// repeats within a group, its last index wins.
		for (RadioMenuGroup group:groups)
		{
			int i=0;
			for (String string:group.buttons)
			{
				if (source.message.equals(string))
					group.currentSelected=i;
				i++;
			}
		}
	}

	@Override
	public void menuRender(Painter p)
	{
		super.menuRender(p);
		p.setColor(Color.RED);
		// Scales sizes from an 800-wide layout: a 1600-wide view gives zoom 2, so the bar is 14
		// wide, starts 34 left of the button and is textSize+34 tall.
		final double zoom=View.getInstance().getDimension().width/800.0;
		for (Button b:allButtons)
		{
			for (RadioMenuGroup group:groups)
			{
				// currentSelected must be a valid index into group.buttons or get throws.
				if (group.buttons.get(group.currentSelected).equals(b.message))
				{
					final int height=(int)(b.textSize+17*zoom);
					final int x=(int)(b.point.x-17*zoom);
					// The bar's bottom lines up with the button's bottom edge.
					final int y=(int)(b.point.y+b.getButtonHeight()-height);
					p.fillRect(x,y,(int)(7*zoom),height);
				}
			}
		}
	}
}
