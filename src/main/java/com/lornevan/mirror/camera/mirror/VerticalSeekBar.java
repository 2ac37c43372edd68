/*
 * Turns a horizontal SeekBar on its side, so it runs from bottom (0) to top (max). Measuring and
 * size changes pass with width and height swapped, drawing is rotated a quarter turn, and touches
 * set progress from the vertical position.
 */
package com.lornevan.mirror.camera.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar 
{
    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void onDraw(Canvas c) 
    {
        // Rotating by -90 and then shifting by -height maps the horizontal drawing onto the
        // vertical view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measures as a horizontal bar with the specs swapped, then swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension( getMeasuredHeight(), getMeasuredWidth() );
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Passes the dimensions swapped so the base bar lays itself out as if horizontal.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if ( !isEnabled() )
            return false;

        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Top maps to max and bottom to 0; with max 100, height 400 and y 100, progress is
                // 100 - 25 = 75.
                setProgress( getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged( getWidth(), getHeight(), 0, 0);
            break;
        }
        return true;
    }
    
    public void setProgress(int progress)
    {
        super.setProgress(progress);
        // Reapplies the swapped size after every progress change.
        onSizeChanged( getWidth(), getHeight(), 0, 0);
    }

}
