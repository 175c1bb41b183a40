/*
 * Holds a five-slot pose: offset points, base angles, bentness values and swing amplitudes, each
 * filled in by setMovement from one of the integer codes. update moves a phase counter forward by
 * cycleSpeed·π per call and keeps it below 2π. getAngles adds each slot's amplitude times a
 * triangle wave of that phase to its base angle, so update must keep running for a pose to swing.
 * The constructor starts in RUN.
 */
package com.priberia.base;

import com.priberia.Point;

import java.io.Serializable;

public class Movement implements Serializable {

	private static final long serialVersionUID = -7875136672718808696L;
	
	/**
	 * Codes accepted by setMovement; any other value leaves the pose unchanged. Switching pose
	 * never resets counter, so the new swing picks up at the old phase.
	 */
	public static final int STAND=0, RUN=1, HANG=2, JUMP=3, WALK=4, DEAD=5, CHEER=6;
	
	/**
	 * getOffsets and getBentnesses return these same arrays, which setMovement refills in place,
	 * so a held reference sees each new pose.
	 */
	private Point[] offsets = new Point[5];
	private double[] angles = new double[5], bentnesses = new double[5], cycleAmounts = new double[5];
	/**
	 * Only CHEER, RUN and WALK assign this, so the other poses keep the speed of the pose set
	 * before them. The constructor's RUN replaces this 0.1 with 0.05 at once.
	 */
	private double cycleSpeed=0.1;
	private double counter = 0;
	
	public Movement(){
		setMovement(RUN);
	}
	
	// returns true when the cycle wraps or passes its half-way point
	public boolean update(){
		// With RUN's step of 0.05π, this comes out true about once every 20 calls.
		boolean cycled = true;
		double oldCounter = counter;
		counter+=(cycleSpeed*Math.PI);
		// Subtracting 2π instead of zeroing keeps the overshoot, so the next cycle continues from
		// the right phase.
		if (counter>=2*Math.PI)
			counter-=2*Math.PI;
		else if (!(oldCounter<Math.PI && counter>=Math.PI))
			cycled = false;
		return cycled;
	}
	
	public Point[] getOffsets() {
		return offsets;
	}
	
	// triangle-wave approximation of sine
	private double squareSin(double index){
		// Reaches 1 at π/2 and -1 at 3π/2. For example, π/4 gives 0.5, π gives 2 - 2 = 0, and 7π/4
		// gives -4 + 3.5 = -0.5.
		index=index%(Math.PI*2);
		if(index<Math.PI/2)
			return (index/(Math.PI/2));
		else if(index<3*Math.PI/2)
			return (2-(index/(Math.PI/2)));
		else
			return (-4+(index/(Math.PI/2)));
	}
			
	public double[] getAngles() {
		// A fresh array is built on each call. In RUN at phase π/2, slot 0 gets -0.9π + 1, while
		// slot 1, with amplitude -1, gets -0.9π - 1.
		double[] rangles = new double[5];
		for(int i=0;i<5;i++)
			rangles[i] = angles[i] + (cycleAmounts[i]*squareSin(counter));
		return rangles;
	}
	
	public double[] getBentnesses() {
		return bentnesses;
	}

	public void setMovement(int movement) {
		
		// The ifs test distinct codes, so at most one runs. STAND, HANG, JUMP and DEAD have
		// all-zero amplitudes, so getAngles returns the base angles at every phase.
		if(movement == Movement.STAND){
			offsets[0] = new Point(0, 20);
			offsets[1] = new Point(0, 20);
			offsets[2] = new Point(0, 0);
			offsets[3] = new Point(0, 0);
			offsets[4] = new Point(0, 0);
			
			angles[0] = -0.9*Math.PI;
			angles[1] = 0.9*Math.PI;
			angles[2] = 0;
			angles[3] = -0.9*Math.PI;
			angles[4] = 0.9*Math.PI;
			
			bentnesses[0] = 0;
			bentnesses[1] = 0;
			bentnesses[2] = 0;
			bentnesses[3] = 0;
			bentnesses[4] = 0;
			
			cycleAmounts[0] = 0;
			cycleAmounts[1] = 0;
			cycleAmounts[2] = 0;
			cycleAmounts[3] = 0;
			cycleAmounts[4] = 0;
		}
		
		if(movement == Movement.CHEER){
			offsets[0] = new Point(0, 20);
			offsets[1] = new Point(0, 20);
			offsets[2] = new Point(0, 0);
			offsets[3] = new Point(0, 0);
			offsets[4] = new Point(0, 0);
			
			angles[0] = -1.3;
			angles[1] = 1.3;
			angles[2] = 0;
			angles[3] = -0.9*Math.PI;
			angles[4] = 0.9*Math.PI;
			
			bentnesses[0] = 1;
			bentnesses[1] = -1;
			bentnesses[2] = 0;
			bentnesses[3] = 0;
			bentnesses[4] = 0;
			
			cycleAmounts[0] = 0.5;
			cycleAmounts[1] = -0.5;
			cycleAmounts[2] = 0;
			cycleAmounts[3] = 0;
			cycleAmounts[4] = 0;
			
			cycleSpeed = 0.02;
		}
		
		if(movement == Movement.HANG){
			offsets[0] = new Point(0, 20);
			offsets[1] = new Point(0, 20);
			offsets[2] = new Point(0, 0);
			offsets[3] = new Point(0, 0);
			offsets[4] = new Point(0, 0);
			
			angles[0] = -1;
			angles[1] = 1;
			angles[2] = 0;
			angles[3] = -(Math.PI-0.8);
			angles[4] = Math.PI-0.8;
			
			bentnesses[0] = 1;
			bentnesses[1] = -1;
			bentnesses[2] = 0;
			bentnesses[3] = -0.8;
			bentnesses[4] = 0.8;
			
			cycleAmounts[0] = 0;
			cycleAmounts[1] = 0;
			cycleAmounts[2] = 0;
			cycleAmounts[3] = 0;
			cycleAmounts[4] = 0;
		}
		
		// In RUN and WALK, slots 0 and 1, and likewise slots 3 and 4, have opposite-signed
		// amplitudes and so swing in counterphase. WALK uses half RUN's amplitudes.
		if(movement == Movement.RUN){
			offsets[0] = new Point(5, 16);
			offsets[1] = new Point(4, 16);
			offsets[2] = new Point(0, 0);
			offsets[3] = new Point(0, 0);
			offsets[4] = new Point(0, 0);
			
			angles[0] = -0.9*Math.PI;
			angles[1] = -0.9*Math.PI;
			angles[2] = Math.PI/10;
			angles[3] = 0.9*Math.PI;
			angles[4] = 0.9*Math.PI;
			
			bentnesses[0] = -1;
			bentnesses[1] = -1;
			bentnesses[2] = 0;
			bentnesses[3] = 1;
			bentnesses[4] = 1;
			
			cycleAmounts[0] = 1;
			cycleAmounts[1] = -1;
			cycleAmounts[2] = 0;
			cycleAmounts[3] = 1;
			cycleAmounts[4] = -1;
			
			cycleSpeed = 0.05;
		}
		
		if(movement == Movement.WALK){
			offsets[0] = new Point(3, 18);
			offsets[1] = new Point(3, 18);
			offsets[2] = new Point(0, 0);
			offsets[3] = new Point(0, 0);
			offsets[4] = new Point(0, 0);
			
			angles[0] = -0.93*Math.PI;
			angles[1] = -0.93*Math.PI;
			angles[2] = Math.PI/20;
			angles[3] = 0.93*Math.PI;
			angles[4] = 0.93*Math.PI;
			
			bentnesses[0] = -0.5;
			bentnesses[1] = -0.5;
			bentnesses[2] = 0;
			bentnesses[3] = 0.5;
			bentnesses[4] = 0.5;
			
			cycleAmounts[0] = 0.5;
			cycleAmounts[1] = -0.5;
			cycleAmounts[2] = 0;
			cycleAmounts[3] = 0.5;
			cycleAmounts[4] = -0.5;
			
			cycleSpeed = 0.04;
		}
		
		if(movement == Movement.JUMP){
			offsets[0] = new Point(0, 20);
			offsets[1] = new Point(0, 20);
			offsets[2] = new Point(0, 0);
			offsets[3] = new Point(0, 0);
			offsets[4] = new Point(0, 0);
			
			angles[0] = -0.2;
			angles[1] = 0.2;
			angles[2] = 0;
			angles[3] = -(Math.PI-0.1);
			angles[4] = Math.PI-0.1;
			
			bentnesses[0] = 0.4;
			bentnesses[1] = -0.4;
			bentnesses[2] = 0;
			bentnesses[3] = 0;
			bentnesses[4] = 0;
			
			cycleAmounts[0] = 0;
			cycleAmounts[1] = 0;
			cycleAmounts[2] = 0;
			cycleAmounts[3] = 0;
			cycleAmounts[4] = 0;
		}
		
		if(movement == Movement.DEAD){
			offsets[0] = new Point(10, -19);
			offsets[1] = new Point(10, -19);
			offsets[2] = new Point(-10, -19);
			offsets[3] = new Point(-10, -19);
			offsets[4] = new Point(-10, -19);
			
			angles[0] = -Math.PI/2;
			angles[1] = Math.PI/2;
			angles[2] = Math.PI/2;
			angles[3] = -Math.PI/2;
			angles[4] = -Math.PI/4;
			
			bentnesses[0] = 1;
			bentnesses[1] = -0.2*Math.PI;
			bentnesses[2] = 0;
			bentnesses[3] = 0;
			bentnesses[4] = -Math.PI/2;
			
			cycleAmounts[0] = 0;
			cycleAmounts[1] = 0;
			cycleAmounts[2] = 0;
			cycleAmounts[3] = 0;
			cycleAmounts[4] = 0;
		}
		
	}

	public double getCycleSpeed() {
		return cycleSpeed;
	}
	
}
