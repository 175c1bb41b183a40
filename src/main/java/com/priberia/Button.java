/*
 * An abstract on-screen button that holds its position, size, text and styling, and leaves drawing
 * to subclasses through paint. The constructor and setSize store the given Point and Dimension
 * objects as they are, so setButtonHeight and wrapWidth change those shared objects in place.
 * touchEvent hit-tests a touch with contains and, for an enabled and visible button, calls every
 * non-null listener. Most setters return this, so calls can be chained.
 */
package com.priberia;

import com.priberia.graphics.Color;
import com.priberia.graphics.Image;
import com.priberia.graphics.Painter;
import com.priberia.graphics.TypefaceWrapper;

import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses must implement paint; the text, colour, outline and underline fields are public so
 * that paint can read them directly.
 */
public abstract class Button 
{
    public Image bgImage = null;

    public Point point;
    public Dimension size;
    public String message;
    public Color bc = new Color(0, 0, 0);      //background color
    public Color fc = new Color(255, 255, 255); //foreground color
    public Color fc2 = null;
    public Color outlineColor = null;
    public float outlineWidth = 1.0f;

    public boolean enabled = true;
    public boolean visible = true;
    public boolean permanent = true;
    public boolean underlined = false;
    public Color textOutlineColor = null;
    public boolean textOutlined = false;
    public double underlineAmount = 2;
    public double textInset = 5;
    public int alignment = -1;
    public float textSize = 40;
    public TypefaceWrapper typeface = null;

    /**
     * Set only by setPoint; it stays 0.0 if the point was given only through the constructor.
     */
    public double originalY;

    /**
     * Entries may be null because addButtonListener does no check; touchEvent skips null entries.
     */
    protected List<ButtonListener> listeners = new LinkedList<ButtonListener>();

    public Button(Point startpoint, Dimension size, ButtonListener listener, String message) 
    {
       this.point = startpoint;
       this.size = size;
       this.message = message;

       // A null listener is still added to the list, so a button can be built with no listener.
       addButtonListener(listener);
    }

    public void setTypeface(TypefaceWrapper p) 
    {
        typeface = p;
    }

    public Button setBackgroundImage(Image i) 
    {
        bgImage = i;
        return this;
    }

    public double getButtonHeight() 
    {
        return size.height;
    }

    /**
     * Changes the shared Dimension, so every holder of that same object sees the new height.
     */
    public void setButtonHeight(double newHeight) 
    {
        size.height = newHeight;
    }

    public Button setBackgroundColor(Color newColor) 
    {
        bc = newColor;
        return this;
    }

    public Button setForegroundColor(Color newColor) 
    {
        fc = newColor;
        return this;
    }

    public void addButtonListener(ButtonListener bl) 
    {
        listeners.add(bl);
    }
    
    public Button setPoint(Point newPoint) 
    {
        point = newPoint;
        // Records the new y, because callers such as Menu's layout later overwrite point.y
        // directly.
        originalY = newPoint.y;
        return this;
    }

    public Button setSize(Dimension newSize) 
    {
        size = newSize;
        return this;
    }

    public void setTextSize(float typeSize)
    {
        textSize = typeSize;
    }

    public float getTextSize() 
    {
        return textSize;
    }

    public void setText(String newText) 
    {
        message = newText;
    }

    public Button setTextInset(double inset) 
    {
        textInset = inset;
        return this;
    }

    public Button setTextIsOutlined(boolean isOutlined, Color outline) 
    {
        textOutlineColor = outline;
        textOutlined = isOutlined;
        return this;
    }

    public Button setUnderlined(boolean isUnderlined) 
    {
        // Uses a default height of 2, the same as the initial value of underlineAmount.
        return setUnderlined(isUnderlined, 2);
    }

    public Button setUnderlined(boolean isUnderlined, double underlineHeight) 
    {
        underlined = isUnderlined;
        underlineAmount = underlineHeight;

        return this;
    }

    public boolean isUnderlined()
    {
        return underlined;
    }

    public Button setOutline(Color color, float strokeWidth) 
    {
        outlineColor = color;
        outlineWidth = strokeWidth;

        return this;
    }

    public Color getOutlineColor()
    {
        return outlineColor;
    }

    public float getOutlineWidth()
    {
        return outlineWidth;
    }

    public Button setAlignment(int newAlignment)
    {
        alignment = newAlignment;

        return this;
    }

    public int getAlignment()
    {
        return alignment;
    }

    /** Returns true if the touch hit this enabled, visible button and the listeners were notified */
    public boolean touchEvent(int x, int y) 
    {
        // A disabled or hidden button ignores the touch and reports false, so callers can try
        // other buttons.
        if(enabled && visible) 
        {
            Point touchPoint = new Point(x, y);

            if (contains(touchPoint)) 
            {
                // Listeners are called in the order they were added, before true is returned.
                for (ButtonListener bl : listeners) 
                {
                    if(bl != null)
                        bl.buttonPressed(this);
                }

                return true;
            }
        }

        return false;
    }

    public abstract void paint(Painter p);

    public boolean contains(Point p) 
    {
        // The edges are excluded: with point (10,10) and size 100x50, x=10 or x=110 misses and
        // x=11..109 hits.
        return p.x > point.x && p.x < point.x + size.width && p.y > point.y && p.y < point.y + size.height;
    }  

    public void wrapWidth(Painter p)
    {
        // The width becomes the measured text width at the current textSize plus 15 pixels of
        // padding; the height is left unchanged.
        size.width = p.getStringBounds(message, textSize).width + 15;
    }
}
