/*
 * Lets the user set the sky's time, either to one of several presets or to a fixed date and time
 * entered with pickers. The constructor inflates the layout, wires the radio buttons to onClick,
 * seeds the pickers from DSState and shows the Julian date and day of year. Picker callbacks and
 * the Time/Date toggles copy the picked values into fields and refresh those two labels. A preset
 * or the Use button stores the time preference and closes all dialogs; only the fixed choice
 * writes the fields into DSState first.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarorio.dsmax.R;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DSTime;

public class DSDateTimeDialog extends DSMenuDialog implements TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener {

    private TextView m_JulianDate = null;
    private TextView m_DayOfYear = null;
    
    private RadioButton m_SunriseButton = null;
    private RadioButton m_SunsetButton = null;
    private RadioButton m_MidnightButton = null;
    private RadioButton m_NowButton = null;
    private RadioButton m_TimeButton = null;
    private RadioButton m_DateButton = null;
    private RadioButton m_UseButton = null;
    
    private TimePicker m_TimePicker = null;
    private DatePicker m_DatePicker = null;
    /**
     * Picked date and time; m_Month is zero-based like DatePicker and gets +1 wherever it goes to
     * DSState or DSTime, and seconds are always 0.
     */
    private int m_Hour = 0;
    private int m_Minute = 0;
    private int m_Second = 0;
    private int m_Year = 0;
    private int m_Month = 0;
    private int m_Day = 0;
    
    public DSDateTimeDialog(Context context,int id, Bundle args) {
        super(context,id,args);
        setTitleText("Time & Date");
        LayoutInflater inflater = ((Activity)m_Context).getLayoutInflater();
        View timeDateView = inflater.inflate(R.layout.timedate, null);
        setView(timeDateView);
        m_JulianDate = (TextView)timeDateView.findViewById(R.id.julianDate);
        m_DayOfYear = (TextView)timeDateView.findViewById(R.id.dayOfYear);
        m_SunriseButton = (RadioButton)timeDateView.findViewById(R.id.sunrise);
        m_SunsetButton = (RadioButton)timeDateView.findViewById(R.id.sunset);
        m_MidnightButton = (RadioButton)timeDateView.findViewById(R.id.midnight);
        m_NowButton = (RadioButton)timeDateView.findViewById(R.id.now);
        m_TimeButton = (RadioButton)timeDateView.findViewById(R.id.timeButton);
        m_DateButton = (RadioButton)timeDateView.findViewById(R.id.dateButton);
        m_UseButton = (RadioButton)timeDateView.findViewById(R.id.useButton);
        m_TimePicker = (TimePicker)timeDateView.findViewById(R.id.timePicker);
        m_DatePicker = (DatePicker)timeDateView.findViewById(R.id.datePicker);
        
        m_SunriseButton.setOnClickListener(this);
        m_SunsetButton.setOnClickListener(this);
        m_MidnightButton.setOnClickListener(this);
        m_NowButton.setOnClickListener(this);
        m_TimeButton.setOnClickListener(this);
        m_DateButton.setOnClickListener(this);
        m_UseButton.setOnClickListener(this);
        
        m_Year = DSState.getYear();
        // DSState months start at 1 while DatePicker months start at 0, so e.g. March arrives as 3
        // and is stored as 2.
        m_Month = DSState.getMonth() - 1;
        m_Day = DSState.getDay();
        m_Hour = DSState.getHour();
        m_Minute = DSState.getMinute();
        m_Second = 0;
        
        // The listener is attached after both values are set, so these initial sets don't reach
        // onTimeChanged.
        m_TimePicker.setCurrentMinute(m_Minute);
        m_TimePicker.setCurrentHour(m_Hour);
        m_TimePicker.setOnTimeChangedListener(this);

        // init attaches this as the date listener; the labels are then filled once directly, since
        // no change callback has run yet.
        m_DatePicker.init(m_Year, m_Month, m_Day,this);
        updateDateAndDay();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    public void onClickEvent(View v, int id)
    {
    }
    
    /**
     * Only the fixed choice copies the picked fields into DSState; presets store just the
     * preference, and all dialogs close either way.
     */
    private void setTimeAndExitDialog(int timeFormat) {
        // 3 = user-chosen date and time
        if (timeFormat == DSPrefs.DS_PREFS_TIME_FIXED) {
            DSState.setDSDate(m_Year, m_Month+1, m_Day, m_Hour, m_Minute, m_Second);
        }
        m_Prefs.setTimePref(timeFormat);
        closeAllDialogs();
    }
    
    public void onClick(View v) {
        if (v == m_SunriseButton) {
            setTimeAndExitDialog(DSPrefs.DS_PREFS_TIME_SUNRISE);
        }
        else if (v == m_SunsetButton) {
            setTimeAndExitDialog(DSPrefs.DS_PREFS_TIME_SUNSET);
        }
        else if (v == m_MidnightButton) {
            setTimeAndExitDialog(DSPrefs.DS_PREFS_TIME_MIDNIGHT);
        }
        else if (v == m_NowButton) {
            setTimeAndExitDialog(DSPrefs.DS_PREFS_TIME_NOW);
        }
        else if (v == m_DateButton) {
            
            // Switching panels re-reads the time picker first so the fields and labels match it
            // before the other picker is shown.
            m_Hour = m_TimePicker.getCurrentHour();
            m_Minute = m_TimePicker.getCurrentMinute();
            m_Second = 0;
            updateDateAndDay();
            
            m_TimePicker.setVisibility(View.INVISIBLE);
            m_DatePicker.setVisibility(View.VISIBLE);
        }
        else if (v == m_TimeButton) {

            m_Hour = m_TimePicker.getCurrentHour();
            m_Minute = m_TimePicker.getCurrentMinute();
            m_Second = 0;
            updateDateAndDay();

            m_TimePicker.setVisibility(View.VISIBLE);
            m_DatePicker.setVisibility(View.INVISIBLE);
        }
        else if (v == m_UseButton) {
            // Use reads the time picker directly and then saves a fixed time built from these
            // values and the last reported date.
            m_Hour = m_TimePicker.getCurrentHour();
            m_Minute = m_TimePicker.getCurrentMinute();
            m_Second = 0;
            setTimeAndExitDialog(DSPrefs.DS_PREFS_TIME_FIXED);
        }
        
        // The close check compares the view's id with CLICK_CLOSE_ICON, independently of the
        // button comparisons above.
        if (v.getId() == CLICK_CLOSE_ICON) {
            closeDialog();
        }
    }
    
    private void updateDateAndDay() {
        
        // DSTime takes a 1-based month, hence m_Month+1; the Julian date is shown to three
        // decimals, e.g. 2460000.500.
        double julianDate = DSTime.calcJD(m_Year,m_Month+1,m_Day,m_Hour,m_Minute,m_Second);
        m_JulianDate.setText("Julian Date: " + String.format("%.3f", julianDate));
        
        int dayOfYear = DSTime.getDayOfYear(m_Year,m_Month+1,m_Day);
        m_DayOfYear.setText("Day of Year: " + String.valueOf(dayOfYear));
    }

    /**
     * Each time change resets seconds to 0 and refreshes the labels at once; nothing reaches
     * DSState until Use is pressed.
     */
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        
        m_Hour = hourOfDay;
        m_Minute = minute;
        m_Second = 0;
        updateDateAndDay();
    }
    
    /**
     * DatePicker reports a zero-based month, which matches how m_Month is stored, so it is kept
     * without adjustment.
     */
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        
        m_Year = year;
        m_Month = monthOfYear;
        m_Day = dayOfMonth;
        updateDateAndDay();
    }
}
