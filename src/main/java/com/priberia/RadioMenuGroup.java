/*
 * Holds one radio group's button texts and the index of the selected one, which RadioMenu updates
 * and reads.
 */
package com.priberia;

import java.util.List;

public class RadioMenuGroup
{
	public int currentSelected=0;
	public List<String> buttons;

	public RadioMenuGroup(List<String> buttons, int currentSelected)
	{
		this.buttons=buttons;
		this.currentSelected=currentSelected;
	}
}
