package com.priberia.graphics;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list of lines with a read cursor. A line starting with titleSymbol opens a section named by
 * the rest of that line.
 */
public class TextFile implements Serializable {
	
	private static final long serialVersionUID = 9138721730179084498L;
	
	private List<String> lines = new ArrayList<String>();
	private int line = 0;
	private String titleSymbol = "#";
	private String splitSymbol = ",";
	
	private List<String> titles = new ArrayList<String>();
	
	public TextFile() {
		
	}
	
	public TextFile( List<String> lines ) {
		// The list is stored, not copied, so later changes by the caller show up here.
		this.lines = lines;
		readTitles();
	}
	
	/**
	 * Adds a line to the file
	 * @param line the line to add
	 */
	public void appendLine(String line) {
		lines.add(line);
		readTitles();
	}

	/**
	 * Reads a line from the file and moves to the next line
	 * @return the line read from the file, null if the end-of-file has been reached
	 */
	public String readLine() {
		// This cursor is independent of readObject and of the titles.
		if(line>=lines.size())
			return null;
		line++;
		return lines.get(line-1);
	}

	/**
	 * Resets the pointer, effectively telling that it should start from top again
	 */
	public void reset() {
		line=0;
	}
	
	/**
	 * Set the symbol character that defines the titles (category headers) of the text file, such as "#" in configuration files.
	 * @param symbol the symbol defining the titles
	 */
	public void setTitleSymbol(String symbol) {
		titleSymbol = symbol;
		// Titles depend on the symbol, so they are recomputed. The split symbol needs no recompute
		// because it is applied at read time.
		readTitles();
	}
	
	/**
	 * Set the symbol character that splits data records, such as "," in comma-delimited CSV files
	 * @param symbol the symbol defining the symbol that splits data records
	 */
	public void setSplitSymbol(String symbol) {
		splitSymbol = symbol;
	}
	
	/**
	 * Reads all headers (category titles) from this text file
	 * @return list of titles read, or an empty list if no titles are defined
	 */
	public List<String> getTitles() {
		// Returns the live internal list, which is cleared and refilled whenever titles are
		// re-read.
		return titles;
	}
	
	private void readTitles() {
		titles.clear();
		for( String whole : lines ) {
			if( whole.startsWith(titleSymbol) )
				addTitle(whole.substring(titleSymbol.length()));
		}
	}
	
	/**
	 * Keeps each title once, in first-seen order.
	 */
	private void addTitle(String t) {
		for( String title : titles ) {
			if(title.equals(t))
				return;
		}
		titles.add(t);		
	}
	
	/**
	 * Reads an object from the file by looking for title t
	 * @param t the title representing the object to be read
	 * @return An list of String arrays which represent the object, or null if the object was not present
	 */
	public List<String[]> readObject(String t) {
		int startLine = 0;
		Collator collator = Collator.getInstance();
		try {
			// Collator equality depends on the locale, so lines differing only in ways the
			// collator ignores also match. The first match wins, and running past the end returns
			// null.
			while( collator.compare(lines.get(startLine), titleSymbol + t) != 0 ) {
				startLine++;
			}
		} catch ( IndexOutOfBoundsException e ) {
			new ObjectNotPresentException( "No such object: " + t ).printStackTrace();
			return null;
		}
		List<String[]> lines = new LinkedList<String[]>();
		int i = startLine + 1;
		// A section ends at the next title line or at end of file. String.split takes a regex, so
		// symbols such as "." or "|" must be escaped.
		while( i<this.lines.size() && !this.lines.get(i).startsWith(titleSymbol) ) {
			if( splitSymbol != null )
				lines.add( this.lines.get(i).split(splitSymbol));
			else
				lines.add( new String[] {this.lines.get(i)} );
			i++;
		}
		return lines;
	}
	
	/**
	 * Consistent with equals, because equal files have the same line count.
	 */
	public int hashCode() {
		return lines.size();
	}
	
	public boolean equals( Object o ) {
		if( o instanceof TextFile ) {
			TextFile t = (TextFile)o;
			if( t.lines.size() != lines.size() )
				return false;
			int i = 0;
			for( String line : t.lines ) {
				if( !line.equals(lines.get(i)) )
					return false;
				i++;
			}
			return true;
		}
		return false;
	}

}
