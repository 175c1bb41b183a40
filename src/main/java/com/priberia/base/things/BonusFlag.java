/*
 * Flag that carries two level numbers, a return level and a bonus level, set at construction and
 * read through getters.
 */
package com.priberia.base.things;

import com.priberia.base.Game;
import com.priberia.graphics.Color;

import java.io.Serializable;

public class BonusFlag extends Flag implements Serializable {
	private int returnLevel = 0;
	private int bonusLevel = -1;
	
	public BonusFlag(Game game, Color color, String string, int returnLevel, int bonusLevel) {
		super(game, color, false, string);
		this.returnLevel = returnLevel;
		this.bonusLevel = bonusLevel;
	}
	
	public int getReturnLevel() {
		return returnLevel;
	}
	
	public int getBonusLevel() {
		return bonusLevel;
	}
}
