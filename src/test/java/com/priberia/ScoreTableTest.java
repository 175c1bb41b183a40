/*
 * Exercises ScoreTable's ordering, printing and ranking through its public calls.
 */
package com.priberia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreTableTest {
	@Test
	public void rowsKeepTheHighestScoreFirst() {
		ScoreTable table = new ScoreTable();
		table.addRow("b", 300);
		table.addRow("a", 100);
		table.addRow("c", 500);
		assertEquals("c 500\nb 300\na 100\n", table.toString());
		assertEquals(1, table.getRank(600));
		// 300 ties b's row yet ranks 3, not 2, so a new score has to beat a row to pass it.
		assertEquals(3, table.getRank(300));
		assertEquals(4, table.getRank(50));
		// An equal score goes after the rows already there.
		table.addRow("d", 300);
		assertEquals("c 500\nb 300\nd 300\na 100\n", table.toString());
	}
}
