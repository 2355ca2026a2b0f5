/*
 * Inflates R.layout.location with no parent and checks that its six latitude and longitude ids are
 * all CustomSpinners. It then feeds the minutes spinner 60 TextViews whose ids equal their
 * positions and checks that setSelection(42) makes the view with id 42 current.
 */
package com.drarorio.dsmax.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarorio.dsmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationLayoutTest
{
	@Test
	public void locationLayoutHoldsSixSpinnersThatReportThePickedView()
	{
		Context context = RuntimeEnvironment.getApplication();
		// With a null root the view is inflated detached and its root layout parameters are not
		// applied.
		View location = LayoutInflater.from(context).inflate(R.layout.location, null);
		int[] ids = { R.id.latitudeDegrees, R.id.latitudeMinutes, R.id.latitudeNorthSouth,
				R.id.longitudeDegrees, R.id.longitudeMinutes, R.id.longitudeEastWest };
		for (int id : ids)
			assertTrue(location.findViewById(id) instanceof CustomSpinner);

		CustomSpinner minutes = (CustomSpinner) location.findViewById(R.id.latitudeMinutes);
		List<TextView> views = new ArrayList<TextView>();
		// Sixty views cover the minute values 0 to 59.
		for (int i = 0; i < 60; i++)
		{
			TextView view = new TextView(context);
			// The id equals the position, so getCurrentTextView().getId() reveals which entry is
			// selected.
			view.setId(i);
			views.add(view);
		}
		minutes.setViews(views, context);
		minutes.setSelection(42);
		assertEquals(42, minutes.getCurrentTextView().getId());
	}
}
