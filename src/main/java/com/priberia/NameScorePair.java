package com.priberia;

import java.io.Serializable;

/**
 * One row of a ScoreTable. Rows order with the highest score first.
 */
public class NameScorePair implements Comparable<NameScorePair>, Serializable
{
	private static final long serialVersionUID=-3416272470163544236L;
	private final String name;
	private final int score;

	public NameScorePair(String name,int score)
	{
		this.name=name;
		this.score=score;
	}

	public int getScore()
	{
		return score;
	}

	public int compareTo(NameScorePair other)
	{
		return Integer.compare(other.score,score);
	}

	@Override
	public String toString()
	{
		return name+" "+score;
	}
}
