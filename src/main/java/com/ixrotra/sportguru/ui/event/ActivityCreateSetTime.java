/*
 * Lets the user pick an event day plus a start and end time of day, then hands them back to the
 * caller. The day comes from a single-selection calendar limited to the next 14 days. The times
 * come from a dialog whose TimePicker snaps minutes to 15-minute steps. onCreate seeds the shared
 * calendars, day list and set flags from the "start_at"/"end_at" long arrays in the launching
 * Intent, and the listeners update that state. confirm() then validates it and combines each
 * chosen day with both times into millisecond arrays, returned under the same keys.
 */
package com.ixrotra.sportguru.ui.event;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ActivityCreateSetTime extends GenericActivity {
    
    /**
     * Holds the chosen start time. Its hour, minute and second are copied onto each selected day
     * in confirm(), while its own date part only counts in the start-before-end check.
     */
    private Calendar calendarStart;
    /**
     * Holds the chosen end time, used the same way as calendarStart for the end of each day.
     */
    private Calendar calendarEnd;
    
    private CalendarPickerView calendarView;
    
    private EditText startTimeText;
    private EditText endTimeText;
    
    private Button confirmBtn;
    
    /**
     * Minute step enforced by the picker's change listener, so snapped minutes are 0, 15, 30 or
     * 45.
     */
    private static final int TIME_PICKER_INTERVAL = 15;
    /**
     * The open time dialog, or null. settingTime() only builds a new one when this is null or not
     * showing, so at most one dialog is open at a time.
     */
    private AlertDialog timeDialog;
    
    /**
     * Selected days. After onCreate it is non-null and holds at least one entry, which is today
     * when nothing was passed in.
     */
    private List<Date> dates_start_at = null;
    /**
     * True only when times arrived through the Intent; it decides whether the fields show
     * formatted times or prompts.
     */
    private boolean isInited = false;
    /**
     * Set by the Intent data or by confirming the dialog. confirm() refuses to finish until both
     * flags are true, and settingTime() uses them to choose default picker values.
     */
    private boolean startSetted = false;
    private boolean endSetted = false;
    
    /**
     * Raised while the change listener writes snapped values back, because those writes fire the
     * listener again.
     */
    private boolean mIgnoreEvent = false; 
    /**
     * Last values written to the picker: the dialog's initial values or the latest snapped result.
     * minuteOld is read to detect stepping down from minute 0.
     */
    private int hourOfDayOld;
    private int minuteOld;
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_activity_time);
        
        // Expects extras with "start_at" and, when that array is non-empty, an "end_at" array of
        // at least one element. Every start_at value becomes a selected day, but only element 0 of
        // each array seeds the two times.
        Bundle bundle = this.getIntent().getExtras();
        long array_start_at[] = bundle.getLongArray("start_at");
        long[] array_end_at = bundle.getLongArray("end_at");
        if (array_start_at != null && array_start_at.length > 0) {
            dates_start_at = new ArrayList<Date>();
            for (int i = 0; i < array_start_at.length; i++) {
                Date date = new Date();
                date.setTime(array_start_at[i]);
                dates_start_at.add(date);
            }
            calendarStart = Calendar.getInstance();
            calendarStart.setTimeInMillis(array_start_at[0]);
            calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(array_end_at[0]);
            isInited = true;
            startSetted = true;
            endSetted = true;
        }
        else {
            // With no prior data, today is preselected and both calendars start at the current
            // moment. The set flags stay false, so the user must still pick both times.
            dates_start_at = new ArrayList<Date>();
            Date date = new Date();
            dates_start_at.add(date);
            calendarStart = Calendar.getInstance();
            calendarEnd = Calendar.getInstance();
        }
    }

    @Override protected void initialLayout() {
        // 设置标题
        titleText.setText(R.string.activity_time);
        titleText.setVisibility(View.VISIBLE);
        
        // 设置左键
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                closeActivity();
            }
        });
        
        // The calendar and time fields are initialised only after these lookups, so their
        // listeners attach to the found views.
        calendarView = (CalendarPickerView) findViewById(R.id.date);
        startTimeText = (EditText) findViewById(R.id.start_time);
        endTimeText = (EditText) findViewById(R.id.end_time);
        confirmBtn = (Button) findViewById(R.id.button_confirm);
        
        initCalendarView();
        initTimeTextView();
        
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                confirm();
            }
        });
    }
    
    private void initTimeTextView() {
        if (isInited) {
            SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
            startTimeText.setText(formatTime.format(calendarStart.getTime()));
            endTimeText.setText(formatTime.format(calendarEnd.getTime()));
        }
        else {
            startTimeText.setText("设置开始时间");
            endTimeText.setText("设置结束时间");
        }
        
        // Returning true on ACTION_DOWN consumes the touch, so the EditText's own touch handling
        // does not run; the field acts as a button that opens the time dialog.
        startTimeText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (v == startTimeText && event.getAction() == MotionEvent.ACTION_DOWN) {
                    settingTime(startTimeText);
                    return true;
                }
                return false;
            }
        });
       
        endTimeText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (v == endTimeText && event.getAction() == MotionEvent.ACTION_DOWN) {
                    settingTime(endTimeText);
                    return true;
                }
                return false;
            }
        });
    }

    private void initCalendarView() {
        calendarView.setOnDateSelectedListener(onDateSelectedListener);
        calendarView.setOnInvalidDateSelectedListener(onInvalidDateSelectedListener);
        
        // The selectable range runs from now to 14 days ahead, even though the variable is named
        // nextWeek. Taps on days outside it are reported to onInvalidDateSelectedListener.
        Calendar currentDate = Calendar.getInstance();
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DATE, 14);
        
        CalendarPickerView.FluentInitializer fi = calendarView.init(currentDate.getTime(), nextWeek.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE);
        // After onCreate the list is non-null and non-empty, so the else branch only applies if
        // that state changes.
        if (dates_start_at != null && dates_start_at.size() > 0) {
            fi.withSelectedDates(dates_start_at);
        }
        else {
            fi.withSelectedDate(new Date());
        }
    }
    
    private void settingTime(final EditText target) {
        if (timeDialog == null || !timeDialog.isShowing()) {
            timeDialog = new AlertDialog.Builder(this).create();
            // show() runs before setContentView on the window so the dialog has built its own
            // layout first; the inflated view then replaces that layout.
            timeDialog.show();
            
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            View view = inflater.inflate(R.layout.dialog_select_time, null);
            timeDialog.getWindow().setContentView(view);
            
            TextView titleView = (TextView) view.findViewById(R.id.title);
            final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);
            
            // 18:00 today is both the default start and the cutoff for proposing a later hour.
            Calendar calendarDefault = Calendar.getInstance();
            calendarDefault.set(Calendar.HOUR_OF_DAY, 18);
            calendarDefault.set(Calendar.MINUTE, 0);
            calendarDefault.set(Calendar.SECOND, 0);
            calendarDefault.set(Calendar.MILLISECOND, 0);
            Calendar calendarNow = Calendar.getInstance();
            
            int hourOfDay = 18;
            int minute = 0;
            if (target == startTimeText) {
                titleView.setText("设置开始时间");
                if (startSetted) {
                    hourOfDay = calendarStart.get(Calendar.HOUR_OF_DAY);
                    minute = calendarStart.get(Calendar.MINUTE);
                }
                else if (calendarNow.after(calendarDefault)) {
                    hourOfDay = Math.min(calendarNow.get(Calendar.HOUR_OF_DAY) + 1, 23);
                    minute = 0;
                }
            }
            else if (target == endTimeText) {
                titleView.setText("设置结束时间");
                if (endSetted) {
                    hourOfDay = calendarEnd.get(Calendar.HOUR_OF_DAY);
                    minute = calendarEnd.get(Calendar.MINUTE);
                }
                else if (startSetted) {
                    hourOfDay = Math.min(calendarStart.get(Calendar.HOUR_OF_DAY) + 2, 23);
                    minute = calendarStart.get(Calendar.MINUTE);
                }
                else {
                    // With neither time set, the end defaults to 20:00.
                    hourOfDay = 20;
                }
            }
            
            timePicker.setCurrentHour(hourOfDay);
            timePicker.setCurrentMinute(minute);
            hourOfDayOld = hourOfDay;
            minuteOld = minute;
            
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                    if (!mIgnoreEvent) {
                        // Snaps to the 15-minute grid. A value one above a multiple of 15 counts
                        // as a step up and moves to the next multiple; any other off-grid value
                        // drops to the multiple below. Stepping 15→16 gives floor 15 and then 30.
                        // Stepping 30→29 also gives floor 15, but since 29 is not 16 it stays at
                        // 15.
                        if (minute % TIME_PICKER_INTERVAL != 0) {
                            int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
                            minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
                            // Stepping 45→46 yields 60, which rolls over to the next hour at :00.
                            // At hour 23 it stays at 23:45 instead, so the time never passes the
                            // end of the day.
                            if (minute == 60) {
                                if (hourOfDay < 23) {
                                    hourOfDay++;
                                    minute = 0;
                                }
                                else {
                                    minute = 60 - TIME_PICKER_INTERVAL;
                                }
                            }
                            else if (minute == 60 - TIME_PICKER_INTERVAL) {
                                if (minuteOld == 0) {
                                    if (hourOfDay == 23) {
                                        hourOfDay = 0;
                                        minute = 0;
                                    }
                                }
                            }
                            
                            // Ensure that a TimeChanged event is not recursively triggered
                            mIgnoreEvent = true;
                            timePicker.setCurrentHour(hourOfDay);
                            timePicker.setCurrentMinute(minute);
                            hourOfDayOld = hourOfDay;
                            minuteOld = minute;
                            mIgnoreEvent = false;
                        }
                    }
                }
            });
            
            ImageButton positiveBtn = (ImageButton) view.findViewById(R.id.positive_btn);
            ImageButton negativeBtn = (ImageButton) view.findViewById(R.id.negative_btn);
            TextView positiveBtnText = (TextView) view.findViewById(R.id.positive_btn_text);
            TextView negativeBtnText = (TextView) view.findViewById(R.id.negative_btn_text);
            positiveBtnText.setText(R.string.confirm);
            negativeBtnText.setText(R.string.cancel);
            
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only minute 0 is padded and the hour never is, so the field shows "9:30"
                    // rather than the "09:30" HH:mm form used for prefilled values.
                    int hour = timePicker.getCurrentHour();
                    int minute =  timePicker.getCurrentMinute();
                    String timeString = String.valueOf(hour) + ":";
                    if (minute == 0) timeString += "00";
                    else timeString += String.valueOf(minute);
                    target.setText(timeString);
                    
                    // Only hour and minute change here; the calendars keep their date and seconds.
                    // confirm() later copies hour, minute and second from them onto each selected
                    // day.
                    if (target == startTimeText) {
                        calendarStart.set(Calendar.HOUR_OF_DAY, hour);
                        calendarStart.set(Calendar.MINUTE, minute);
                        startSetted = true;
                    }
                    else if (target == endTimeText) {
                        calendarEnd.set(Calendar.HOUR_OF_DAY, hour);
                        calendarEnd.set(Calendar.MINUTE, minute);
                        endSetted = true;
                    }
                    
                    timeDialog.dismiss();
                    // Clearing the field lets the next touch on a time field build a fresh dialog.
                    timeDialog = null;
                }
            });
            
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    timeDialog.dismiss();
                    timeDialog = null;
                }
            });
        }
    }
    
    /**
     * The calendar is in SINGLE mode, so the list is replaced by just the tapped day. Unselecting
     * does nothing, so the last chosen day stays in the list.
     */
    private CalendarPickerView.OnDateSelectedListener onDateSelectedListener = new CalendarPickerView.OnDateSelectedListener() {

        @Override
        public void onDateSelected(Date date) {
            if (dates_start_at == null) {
                dates_start_at = new ArrayList<Date>();
            }
            dates_start_at.clear();
            dates_start_at.add(date);
        }

        @Override
        public void onDateUnselected(Date date) {
            
        }
    };
    
    private CalendarPickerView.OnInvalidDateSelectedListener onInvalidDateSelectedListener = new CalendarPickerView.OnInvalidDateSelectedListener() {

        @Override
        public void onInvalidDateSelected(Date date) {
            // The toast asks the user to choose a date within the next two weeks.
            Toast.makeText(ActivityCreateSetTime.this, "请选择未来两周内的日期", Toast.LENGTH_LONG).show();
        }
        
    };
    
    /**
     * Checks run in order, and the first failure shows a toast and returns without setting a
     * result: both times set, start not after end, then every start in the future.
     */
    private void confirm() {
        if (!startSetted) {
            Toast.makeText(this, "请指定开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!endSetted) {
            Toast.makeText(this, "请指定结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Compares full timestamps, date parts included, and equal values pass. In the no-data
        // case both calendars began at the current moment; with Intent data they came from the
        // first start and end values.
        if (calendarStart.getTimeInMillis() > calendarEnd.getTimeInMillis()) {
            Toast.makeText(this, "开始时间应早于结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Each selected day combined with the start time must lie after now; a single past
        // combination rejects the whole confirm.
        boolean beforeAllStartTime = true;
        Calendar calendar_now = Calendar.getInstance();
        for (int i = 0; i < dates_start_at.size(); i++) {
            Calendar calendar_start_at = Calendar.getInstance();
            calendar_start_at.setTime(dates_start_at.get(i));
            calendar_start_at.set(Calendar.HOUR_OF_DAY, calendarStart.get(Calendar.HOUR_OF_DAY));
            calendar_start_at.set(Calendar.SECOND, calendarStart.get(Calendar.SECOND));
            calendar_start_at.set(Calendar.MINUTE, calendarStart.get(Calendar.MINUTE));
            if (calendar_now.after(calendar_start_at)) {
                beforeAllStartTime = false;
            }
        }
        if (!beforeAllStartTime) {
            Toast.makeText(this, "开始时间应晚于现在", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The arrays are parallel: index i holds the start and end of the i-th day after sorting,
        // in the key layout onCreate reads.
        long[] array_start_at = new long[dates_start_at.size()];
        long[] array_end_at = new long[dates_start_at.size()];
        
        // Sorting returns the days in ascending order, so element 0, which seeds the times on a
        // later launch, is the earliest day.
        Collections.sort(dates_start_at);
        for (int i = 0; i < dates_start_at.size(); i++) {
            Calendar calendar_start_at = Calendar.getInstance();
            calendar_start_at.setTime(dates_start_at.get(i));
            calendar_start_at.set(Calendar.HOUR_OF_DAY, calendarStart.get(Calendar.HOUR_OF_DAY));
            calendar_start_at.set(Calendar.SECOND, calendarStart.get(Calendar.SECOND));
            calendar_start_at.set(Calendar.MINUTE, calendarStart.get(Calendar.MINUTE));
            array_start_at[i] = calendar_start_at.getTimeInMillis();
            Calendar calendar_end_at = Calendar.getInstance();
            calendar_end_at.setTime(dates_start_at.get(i));
            calendar_end_at.set(Calendar.HOUR_OF_DAY, calendarEnd.get(Calendar.HOUR_OF_DAY));
            calendar_end_at.set(Calendar.SECOND, calendarEnd.get(Calendar.SECOND));
            calendar_end_at.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE));
            array_end_at[i] = calendar_end_at.getTimeInMillis();
        }
        Intent data = new Intent();
        data.putExtra("start_at", array_start_at);
        data.putExtra("end_at", array_end_at);
        // Hands both arrays back to the caller with RESULT_OK before the screen closes.
        setResult(RESULT_OK, data);
        closeActivity();
    }
}
