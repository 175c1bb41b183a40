/*
 * Lets the level editor ask its host for a named integer or double.
 */
package com.priberia.base.edit;

public interface EditManagerListener {
	public int readInt(String intName);
	public double readDouble(String doubleName);
}
