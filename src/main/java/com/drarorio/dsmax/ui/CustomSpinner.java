/*
 * Shows one picked TextView from a list in a middle slot, with faded text copies of the entries
 * before and after it above and below, framed by a header strip and a footer strip. setViews,
 * setSelection and vertical drags each change m_Current and then call showCurrent, which moves the
 * picked view into the slot and refreshes both copies. Drags turn the wheel only between
 * startController and stopController, and indices wrap, so stepping above the first entry reaches
 * the last.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.dsmax.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text views: the picked view sits in the middle row between copies of its neighbours.
 * While its controller runs, dragging up or down turns the wheel a row at a time, wrapping around.
 */
public class CustomSpinner extends LinearLayout
{
	/**
	 * Each view is taken out of its current parent when it is picked, so the caller's views move
	 * into this layout.
	 */
	private List<TextView> m_Views = new ArrayList<TextView>();
	/**
	 * Index into m_Views, kept in range by clamping or floorMod; it stays 0 while the list is
	 * empty.
	 */
	private int m_Current = 0;
	private boolean m_ControllerOn = false;
	/**
	 * Y of the touch point the last turn was measured from; any distance smaller than one row
	 * carries over between move events.
	 */
	private float m_LastY = 0;

	private final TextView m_Above;
	private final FrameLayout m_Slot;
	private final TextView m_Below;

	public CustomSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);

		// Every attribute is read before recycle; the drawables stay with the views they were set
		// on.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);
		View header = new View(context);
		header.setBackground(a.getDrawable(R.styleable.CustomSpinner_header_background));
		m_Above = new TextView(context);
		m_Above.setBackground(a.getDrawable(R.styleable.CustomSpinner_child_background_2));
		m_Slot = new FrameLayout(context);
		m_Slot.setBackground(a.getDrawable(R.styleable.CustomSpinner_child_background));
		m_Below = new TextView(context);
		m_Below.setBackground(a.getDrawable(R.styleable.CustomSpinner_child_background_3));
		View footer = new View(context);
		footer.setBackground(a.getDrawable(R.styleable.CustomSpinner_footer_background));
		a.recycle();

		// Converts 6 dp to pixels for the header and footer strips, e.g. 12 px at density 2.
		int edge = (int) (6 * context.getResources().getDisplayMetrics().density);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, edge));
		addView(m_Above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(m_Slot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(m_Below, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, edge));
	}

	public void setViews(List<TextView> views, Context context)
	{
		m_Views = views;
		m_Current = 0;
		showCurrent();
	}

	/**
	 * Picks the view at that position; a position past either end picks the nearest end.
	 */
	public void setSelection(int position)
	{
		m_Current = Math.max(0, Math.min(position, m_Views.size() - 1));
		showCurrent();
	}

	public TextView getCurrentTextView()
	{
		return m_Views.get(m_Current);
	}

	public void startController()
	{
		m_ControllerOn = true;
	}

	public void stopController()
	{
		m_ControllerOn = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false lets the parent handle touches while the wheel is off or has no entries.
		if (!m_ControllerOn || m_Views.isEmpty())
			return false;

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			m_LastY = event.getY();
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// The slot's height counts as one row; the floor of 1 avoids dividing by zero before
			// layout gives it a height.
			int rowHeight = Math.max(1, m_Slot.getHeight());
			// A finger moving up gives a positive count, and the cast truncates toward zero: with
			// 40 px rows, 90 px up gives 2 and 50 px down gives -1.
			int rows = (int) ((m_LastY - event.getY()) / rowHeight);
			if (rows != 0)
			{
				// Only the rows actually turned are taken off, so in the 90 px example the
				// remaining 10 px count toward the next move.
				m_LastY -= rows * rowHeight;
				turn(rows);
			}
		}
		// Consuming ACTION_DOWN is what makes Android deliver the move events that follow it.
		return true;
	}

	private void turn(int rows)
	{
		// floorMod wraps in both directions: index 0 turned by -1 in a list of 5 gives 4.
		m_Current = Math.floorMod(m_Current + rows, m_Views.size());
		showCurrent();
	}

	private void showCurrent()
	{
		m_Slot.removeAllViews();
		if (m_Views.isEmpty())
			return;

		TextView current = m_Views.get(m_Current);
		// A view can have only one parent, and addView throws if it still has one, so the view is
		// detached first.
		if (current.getParent() != null)
			((ViewGroup) current.getParent()).removeView(current);
		m_Slot.addView(current, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		copyNeighbour(m_Above, -1);
		copyNeighbour(m_Below, 1);
	}

	/**
	 * Copies the text, pixel size, colours and typeface of the entry offset rows away, centred and
	 * half transparent; with a single entry both copies show the picked view's text.
	 */
	private void copyNeighbour(TextView copy, int offset)
	{
		TextView neighbour = m_Views.get(Math.floorMod(m_Current + offset, m_Views.size()));
		copy.setText(neighbour.getText());
		copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, neighbour.getTextSize());
		copy.setTextColor(neighbour.getTextColors());
		copy.setTypeface(neighbour.getTypeface());
		copy.setGravity(Gravity.CENTER);
		copy.setAlpha(0.5f);
	}
}
