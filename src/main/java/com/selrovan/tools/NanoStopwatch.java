package com.selrovan.tools;

/** Class that prints average nanosecond time taken for some task, over the given number of times (printPeriod)
 * 
 * Use start() and stop() to time different tasks, may be used over and over again, but always in the start and stop order.
 * 
 * Collects nanotiming information using the system clock and prints to the console every x "stops" determined by printPeriod
 */
public class NanoStopwatch 
{  
    private long startTime;
    private long totalTime = 0;
    private int timingsCount = 0;
    private String name;
    private int printPeriod;     //number of timings to take before printing the average timing and resetting time
            
    public NanoStopwatch(String name, int printPeriod)
    {
        this.name = name;
        this.printPeriod = printPeriod;
    }
    
    public void start()
    {
        startTime = System.nanoTime();
    }
    
    public void stop()
    {
        totalTime += System.nanoTime() - startTime;
        timingsCount++;                
                
        // Counting starts at 1, so a printPeriod of 0 or less never prints and totalTime keeps
        // growing.
        if(timingsCount == printPeriod)
        {                         
            // Prints the mean in milliseconds as the total nanoseconds divided by 1,000,000 times
            // printPeriod; 3 timings totalling 6,000,000 ns with printPeriod 3 print 2.0ms.
            System.out.println(name + " average time over " + printPeriod + ": " + ((double)totalTime / (1000000.0 * printPeriod))+"ms");
                    
            totalTime = 0;
            timingsCount = 0;
        }
    }
}
