/*
 * Keeps name/score rows sorted by NameScorePair's ordering, remembers the row added last, and
 * gives the rank a score would reach.
 */
package com.priberia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreTable implements Serializable
{
	private static final long serialVersionUID=-7635602133842900285L;

	private List<NameScorePair> rows=new ArrayList<NameScorePair>();

	private NameScorePair latestRow=null;

	public void addRow(String name,int score)
	{
		final NameScorePair newPair=new NameScorePair(name,score);
		latestRow=newPair;
		// Insertion keeps the list sorted. A new row goes before the first row that compares
		// greater, so it lands after rows it ties with.
		for (int i=0; i<=rows.size(); i++)
		{
			if (i==rows.size())
			{
				rows.add(newPair);
				return;
			}

			final NameScorePair nsp=rows.get(i);
			if (nsp.compareTo(newPair)>0)
			{
				rows.add(i,newPair);
				return;
			}
		}
	}

	/** index zero used for Does Not Make List */
	public int getRank(int score)
	{
		// Ranks count from 1: the position of the first row with a lower score, or size+1 when
		// none is lower. With scores 90,70, a score of 80 gets 2 and 50 gets 3.
		orderRows();
		for (int index=0; index<=rows.size(); index++)
		{
			if (index==rows.size())
				return index+1;

			final NameScorePair nsp=rows.get(index);
			if (nsp.getScore()<score)
				return index+1;
		}
		return 0;
	}

	public NameScorePair getLatestRow()
	{
		return latestRow;
	}

	/**
	 * Returns the live list, so changes by callers affect this table.
	 */
	public List<NameScorePair> getRows()
	{
		return rows;
	}

	public void orderRows()
	{
		Collections.sort(rows);
	}

	@Override
	public String toString()
	{
		String string="";
		for (final NameScorePair pair:rows)
		{
			string+=pair.toString()+"\n";
		}
		return string;
	}

}
