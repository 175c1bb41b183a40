/*
 * Measures time on an internal counter that only update advances. start marks the counter, split
 * freezes the reading without stopping, and stop freezes it for good; getTime and read report the
 * difference from the start.
 */
package com.priberia.base;

public class Stopwatch {
	
	private long counter;
	private long startTime=-1, splitTime=-1, stopTime=-1;
	
	public void update(int refreshRateMs){
		counter+=refreshRateMs;
	}
	
	/**
	 * Calling start on a watch that is already running releases a split instead of restarting it.
	 */
	public void start(){
		if (startTime<0)
			startTime=counter;
		else
			splitTime=-1;
	}
	
	public void stop(){
		if (stopTime<0)
			stopTime=counter;
	}
	
	public void split(){
		// An unstarted watch keeps no split, so a later start reads from its own start.
		if (startTime>=0)
			if (splitTime<0)
				splitTime=counter;
			else
				splitTime=-1;
		else
			splitTime=-1;
	}
	
	/**
	 * counter is left as it is, because every reading is a difference from startTime.
	 */
	public void reset(){
		startTime=-1;
		splitTime=-1;
		stopTime=-1;
	}
	
	public long getTime(){
		return startTime<0 ?
				0 :
					(stopTime<0 ?
							(splitTime<0 ?
									counter-startTime :
									splitTime-startTime) :
							stopTime-startTime);
	}
	
	public String read(){
		long timeElapsed = startTime<0 ?
				0 :
					(stopTime<0 ?
							(splitTime<0 ?
									counter-startTime :
									splitTime-startTime) :
							stopTime-startTime);
		return toHumanReadableString(timeElapsed);
	}
	
	/**
	 * For example, 125430 gives 02:05.43. Under a minute the minutes part is dropped, so 5430
	 * gives 05.43.
	 */
	public static String toHumanReadableString(long timeElapsed){
		long minutes = (timeElapsed/60000)%60;
		long seconds = (timeElapsed/1000)%60;
		long tenmillis = (timeElapsed/10)%100;
		
		return
				(minutes==0 ? "" : (minutes>=10 ? "" : "0") + minutes + ":")
				+ (seconds>=10 ? "" : "0") + seconds + "."
				+ (tenmillis>=10 ? "" : "0") + tenmillis;
	}
	
	@Override
	public String toString(){
		return read();
	}
	
}
