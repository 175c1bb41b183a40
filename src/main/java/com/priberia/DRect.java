/*
 * A rectangle with double edges. equals compares all four edges exactly, and intersects treats the
 * rectangles as open, so rectangles that only touch at an edge don't overlap.
 */
package com.priberia;

import java.io.Serializable;

/** Rectangle class which stores doubles */
public class DRect implements Serializable
{
   private static final long serialVersionUID = 428669081119885761L;

   public double left;
   public double top;
   public double right;
   public double bottom;

   public DRect(double ileft, double itop, double iright, double ibottom)
   {
      left = ileft;
      top = itop;
      right = iright;
      bottom = ibottom;
   }

   public boolean equals(Object other)
   {
      boolean ret = false;

      if(other instanceof DRect)
      {
         DRect orect = (DRect)other;
         if(orect.left == left && orect.top == top && orect.right == right && orect.bottom == bottom)
            ret = true;
      }

      return ret;
   }

   /**
    * Equal rectangles give equal hashes; any zero edge gives 0, e.g. (0,5,10,20) → 0.
    */
   public int hashCode()
   {
      return (int)(left * top * right * bottom);
   }

   public boolean contains(Point p)
   {
      // Points on the border are outside.
      return p.x > left && p.x < right && p.y > top && p.y < bottom;
   }

   public boolean intersects(DRect f)
   {
      // Example: right edge 10 and another left edge 10 gives false.
      return f.right > left && f.left < right && f.top < bottom && f.bottom > top;
   }
}
