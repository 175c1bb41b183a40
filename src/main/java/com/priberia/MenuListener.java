/*
 * Receives the menu, the chosen button's list index and its message text.
 */
package com.priberia;

public interface MenuListener 
{
   public void optionChosen(Menu m, int optionNum, String option);
}
