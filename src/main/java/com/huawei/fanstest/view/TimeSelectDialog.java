/*
 * Shows a dialog, pinned to the bottom of the screen, with three wheels for day, hour and minute,
 * and reports the chosen moment as epoch milliseconds. The constructor runs the whole setup at
 * once. It loads the label arrays, binds the views, gives items to each wheel, selects the current
 * hour and minute, and then shows the dialog. Each wheel's selection listener turns the wheel
 * index into dayIndex, hourIndex or minuteIndex. When a wrap-around label is reached, the listener
 * carries the change into the next larger unit and calls syncSelection to clamp the time. It then
 * hides or shows labels based on the current clock. OK dismisses the dialog and passes
 * computeSelectedMillis to the listener, while Cancel only dismisses.
 */
package com.huawei.fanstest.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.utils.LogUtils;

import java.util.Arrays;
import java.util.Calendar;

/**
 * This class does not extend Dialog. It owns an AlertDialog created in show(), so constructing an
 * instance is enough to put it on screen.
 */
public class TimeSelectDialog
{

    private Context context;

    private AlertDialog dialog;

    private WheelView dayWheel;

    private WheelView hourWheel;

    private WheelView minuteWheel;

    private TextView okButton;

    private TextView cancelButton;

    /**
     * May be null, in which case the OK button only dismisses the dialog.
     */
    private OnTimeSelectListener callback;

    private String hourUnit;

    private String minuteUnit;

    private String zeroHourLabel;

    private String zeroMinuteLabel;

    /**
     * Static, so every instance shares it, and loadDayLabels reassigns it each time a dialog is
     * built. Indexes 0, 1 and 2 are read as the day before yesterday, yesterday and today labels.
     */
    private static String[] dayLabels;

    /**
     * 43 labels: 9 leading wrap-around hours (15 to 23), one full cycle 00 to 23 at indexes 9 to
     * 32, and 10 trailing hours (00 to 09) at indexes 33 to 42.
     */
    private static String[] hourLabels = new String[43];

    /**
     * 79 labels: 9 leading minutes (51 to 59), one full cycle 00 to 59 at indexes 9 to 68, and 10
     * trailing minutes (00 to 09) at indexes 69 to 78.
     */
    private static String[] minuteLabels = new String[79];

    // //// 2 代表前天 1 代表昨天 0 代表今天
    private int dayIndex = 0;

    /**
     * Hour of day, kept in 0 to 23 by normalizeHourIndex. hourPosition is normally this value plus
     * the 9 leading labels.
     */
    private int hourIndex = 0;

    private int minuteIndex = 0;

    // //// 日期滑轮视图的index位置
    private int dayPosition;

    /**
     * adjustHourWheel can push this outside 9 to 32. Its forward branch adds 1 even when it wraps
     * the wheel selection, so 32 becomes 33.
     */
    private int hourPosition;

    /**
     * computeSelectedMillis reads values of 69 or more as trailing labels, so 72 means minute 3.
     */
    private int minutePosition;

    // //// 选中的时间日期 以毫秒形式存在
    private long selectionTimeMillis = -1;

    private String dayBeforeYesterdayLabel;

    private String yesterdayLabel;

    private String todayLabel;

    private DialogInterface.OnDismissListener dismissListener = null;

    public TimeSelectDialog(Context context, OnTimeSelectListener callback,
            DialogInterface.OnDismissListener dismiss)
    {
        this.context = context;
        this.callback = callback;
        this.dismissListener = dismiss;
        // The dialog is built and shown from the constructor, so the caller never calls show
        // itself.
        show();
    }

    private void show()
    {
        // Inflated without a parent because the view is later given to the dialog window as its
        // content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_time_select, null);
        // Must run before initUnitLabels, which reads dayLabels[0] to [2]. The day array resource
        // therefore needs at least three entries.
        loadDayLabels();
        initUnitLabels();
        bindViews(view);
        setupWheels();
        // Runs after setupWheels, because the positions it selects index into the item lists that
        // setupWheels installs.
        showCurrentSelection();
        dialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        if (this.dismissListener != null)
        {
            dialog.setOnDismissListener(this.dismissListener);
        }
        dialog.show();
        // The content view is replaced only after show(), when the AlertDialog has already
        // installed its own content, so the inflated layout ends up as the window content.
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the window to the bottom edge and stretches it to full width. The attributes are
        // copied back through setAttributes so the window applies them.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initUnitLabels()
    {
        dayBeforeYesterdayLabel = TimeSelectDialog.dayLabels[0];
        yesterdayLabel = TimeSelectDialog.dayLabels[1];
        todayLabel = TimeSelectDialog.dayLabels[2];
        hourUnit = context.getResources().getString(
                R.string.description_fragment_time_select_hour);
        minuteUnit = context.getResources().getString(
                R.string.description_fragment_time_select_minute);
        // Built from the same resources as the wheel labels, so string comparisons against wheel
        // items such as "00" plus the hour unit can match.
        zeroHourLabel = "00" + hourUnit;
        zeroMinuteLabel = "00" + minuteUnit;
    }

    private void bindViews(View contentView)
    {
        dayWheel = contentView.findViewById(R.id.time_select_day);
        hourWheel = contentView.findViewById(R.id.time_select_hour);
        minuteWheel = contentView.findViewById(R.id.time_select_minute);
        okButton = contentView.findViewById(R.id.time_select_ok);
        cancelButton = contentView.findViewById(R.id.time_select_cancel);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses first, then computes the millis afresh from the index state rather
                // than reusing selectionTimeMillis.
                dismissDialog();
                if (callback != null)
                {
                    callback.onTimeSelected(computeSelectedMillis());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissDialog();
            }
        });
        // 9 and 10 equal the counts of leading and trailing wrap-around labels in both the hour
        // and minute arrays.
        hourWheel.setHeadItemCount(9);
        hourWheel.setFootItemCount(10);
        minuteWheel.setHeadItemCount(9);
        minuteWheel.setFootItemCount(10);
    }

    private void loadDayLabels()
    {
        TimeSelectDialog.dayLabels = context.getResources().getStringArray(R.array.Days_array);
        // ////加载小时的资源
        loadHourLabels();
        // ////加载分钟的资源
        loadMinuteLabels();
    }

    private void loadMinuteLabels()
    {
        for (int i = 0; i < minuteLabels.length; i++)
        {

            // Shifts the index so that entry 9 is minute 00. For example, i = 0 gives (0 + 51) %
            // 60 = 51, i = 9 gives 0, and i = 69 gives 0 again. The sum is never negative.
            int minutes = Math.abs((i + 60 - 9) % 60);
            String minuteText = String.format("%02d", minutes);
            minuteText += context.getResources().getString(
                    R.string.description_fragment_time_select_minute);
            TimeSelectDialog.minuteLabels[i] = minuteText;
        }
    }

    private void loadHourLabels()
    {
        for (int i = 0; i < hourLabels.length; i++)
        {

            // Shifts by 9 so that entry 9 is hour 00. For example, i = 0 gives (0 + 15) % 24 = 15,
            // i = 32 gives 23, and i = 33 wraps to 0.
            int hours = Math.abs((i + 24 - 9) % 24);
            String hourText = String.format("%02d", hours);
            hourText += context.getResources().getString(R.string.description_fragment_time_select_hour);
            TimeSelectDialog.hourLabels[i] = hourText;
        }
    }

    private void setupWheels()
    {
        setupDayWheel();
        setupHourWheel();
        setupMinuteWheel();
    }

    private void setupMinuteWheel()
    {
        // The listener subtracts this same offset of 2 from selectedIndex, so the two values must
        // change together.
        minuteWheel.setOffset(2);
        minuteWheel.setItems(Arrays.asList(TimeSelectDialog.minuteLabels));
        filterMinutesByNow(minuteWheel.getSelectedItem());
        minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
        {
            @Override
            public void onSelected(int selectedIndex, String item)
            {
                // Removes the offset of 2 and the 9 leading labels. For example, selectedIndex 41
                // gives minute 30, and selectedIndex 5 gives -6, which normalizeMinute turns into
                // 54.
                minuteIndex = selectedIndex - 2 - 9;
                minuteIndex = normalizeMinute(minuteIndex);
                minutePosition = minuteToWheel(minuteIndex);
                LogUtils.info("Fanstest", "selectedIndex: " + selectedIndex + ", minIndex: "
                        + minutePosition + ", retMin: " + minuteIndex);
                // Indexes 3 to 10 land on the leading labels 51 to 58. The wheel jumps forward 58
                // places into the main cycle, the hour wheel steps back one, and hourIndex is
                // decremented. If that takes the hour below 0, normalizeHourIndex also moves the
                // day one step earlier.
                if (selectedIndex > 2 && selectedIndex < 11)
                {
                    minuteWheel.setSelection(selectedIndex + 60 - 2);
                    adjustHourWheel(false);
                    hourIndex = normalizeHourIndex(--hourIndex, true);
                }
                else if (selectedIndex >= 71)
                {
                    // Indexes of 71 or more reach the trailing labels. The wheel jumps back 62
                    // places, the hour steps forward, and passing 23 moves the day one step later.
                    minuteWheel.setSelection(selectedIndex - 60 - 2);
                    adjustHourWheel(true);
                    hourIndex = normalizeHourIndex(++hourIndex, true);
                }
                LogUtils.info("Fanstest", "selectedIndex: " + selectedIndex + ", hourIndex: "
                        + hourPosition + ", retHour: " + hourIndex);
                // Runs after the carries, so the clamp uses the updated hour and day.
                syncSelection();
                String selectedDay = selectedDayText();
                if (todayLabel.equals(selectedDay))
                {
                    filterHoursOnScroll(hourWheel.getSelectedItem());
                    String selectedHour = selectedHourText();
                    String selectedMinuteText = selectedMinuteText();
                    // On today, minutes are filtered only while the hour reads 00. Any other hour
                    // shows all minutes.
                    if (!zeroHourLabel.equals(selectedHour))
                    {
                        resetMinuteVisibility();
                    }
                    else
                    {
                        filterMinutesOnScroll(selectedMinuteText);
                    }
                }
                else if (dayBeforeYesterdayLabel.equals(selectedDay))
                {
                    filterHoursByNow(hourWheel.getSelectedItem());
                    checkMinuteOfNow();
                }
                else if (yesterdayLabel.equals(selectedDay))
                {
                    resetHourVisibility();
                    resetMinuteVisibility();
                }
            }
        });
    }

    /**
     * Wraps an hour into 0 to 23 by adding or subtracting 24, so -1 becomes 23 and 24 becomes 0.
     * When the call comes from a minute carry, the day wheel and dayIndex move as well: a higher
     * dayIndex means an earlier day, clamped to 0 to 2.
     */
    private int normalizeHourIndex(int hourIndex, boolean minuteRolled)
    {
        if (minuteRolled)
        {
            if (hourIndex < 0)
            {
                dayWheel.setSelection(++dayPosition);
                dayIndex++;
                dayIndex = clampDayIndex(dayIndex);
                return hourIndex + 24;
            }
            if (hourIndex > 23)
            {
                dayWheel.setSelection(--dayPosition);
                dayIndex--;
                dayIndex = clampDayIndex(dayIndex);
                return hourIndex - 24;
            }
        }
        else
        {
            if (hourIndex < 0)
            {
                return hourIndex + 24;
            }
            if (hourIndex > 23)
            {
                return hourIndex - 24;
            }
        }
        return hourIndex;
    }

    private void setupHourWheel()
    {
        hourWheel.setOffset(2);
        hourWheel.setItems(Arrays.asList(TimeSelectDialog.hourLabels));
        filterHoursByNow(hourWheel.getSelectedItem());
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
        {
            @Override
            public void onSelected(int selectedIndex, String item)
            {

                // Removes the offset and the leading labels. For example, selectedIndex 25 gives
                // hour 14, and selectedIndex 7 gives -4, which becomes 20.
                hourIndex = selectedIndex - 2 - 9;
                hourIndex = normalizeHourIndex(hourIndex, false);
                hourPosition = hourToWheel(hourIndex);
                LogUtils.info("Fanstest", "selectedIndex: " + selectedIndex + ", hourIndex: "
                        + hourPosition + ", retHour: " + hourIndex);
                // Indexes of 35 or more are trailing labels. The wheel jumps back 26 places into
                // the main cycle, and the day moves one step later: dayPosition and dayIndex are
                // decremented, then dayIndex is clamped.
                if (selectedIndex >= 35)
                {
                    hourWheel.setSelection(selectedIndex - 24 - 2);
                    dayWheel.setSelection(--dayPosition);
                    dayIndex--;
                    dayIndex = clampDayIndex(dayIndex);
                }
                else if (selectedIndex > 2 && selectedIndex < 11)
                {
                    // Leading labels (indexes 3 to 10) jump forward 22 places, and the day moves
                    // one step earlier.
                    hourWheel.setSelection(selectedIndex + 24 - 2);
                    dayWheel.setSelection(++dayPosition);
                    dayIndex++;
                    dayIndex = clampDayIndex(dayIndex);
                }
                LogUtils.info("Fanstest", "selectedIndex: " + selectedIndex + ", dayIndex: "
                        + dayPosition + ", retDay: " + dayIndex);

                syncSelection();
                String selectedDay = selectedDayText();
                if (yesterdayLabel.equals(selectedDay))
                {
                    resetHourVisibility();
                    resetMinuteVisibility();
                }
                else if (todayLabel.equals(selectedDay))
                {
                    String selectedHour = selectedHourText();
                    String selectedMinuteText = selectedMinuteText();
                    filterHoursOnScroll(selectedHour);
                    if (zeroHourLabel.equals(selectedHour))
                    {
                        filterMinutesOnScroll(selectedMinuteText);
                    }
                    else
                    {
                        resetMinuteVisibility();
                    }
                }
                else if (dayBeforeYesterdayLabel.equals(selectedDay))
                {
                    filterHoursByNow(hourWheel.getSelectedItem());
                    checkMinuteOfNow();
                }

            }
        });

    }

    /**
     * Moves the hour wheel one step in answer to a minute carry. Forward from position 32 (hour
     * 23), the wheel is set to 9 (hour 00). Backward from 9 or less, it is set to position - 1 +
     * 24, so 9 goes to 32.
     */
    private void adjustHourWheel(boolean forward)
    {
        if (forward)
        {
            if (hourPosition >= 32)
            {
                hourWheel.setSelection(hourPosition + 1 - 24);
                hourPosition = hourPosition + 1;
            }
            else
            {
                hourWheel.setSelection(++hourPosition);
            }
        }
        else
        {
            if (hourPosition > 32)
            {
                hourWheel.setSelection(hourPosition - 1);
                hourPosition = hourPosition - 1;
            }
            else if (hourPosition <= 9)
            {
                hourWheel.setSelection(hourPosition - 1 + 24);
                hourPosition = hourPosition - 1;
            }
            else
            {
                hourWheel.setSelection(--hourPosition);
            }
        }
    }


    /**
     * Keeps dayIndex within the three day labels, 0 to 2.
     */
    private int clampDayIndex(int dayIndex)
    {
        if (dayIndex < 0)
        {
            return 0;
        }
        if (dayIndex > 2)
        {
            return 2;
        }
        return dayIndex;
    }

    /**
     * Adds the 9 leading wrap-around labels, so minute 0 sits at position 9.
     */
    private int minuteToWheel(int minute)
    {
        return minute + 9;
    }

    private int hourToWheel(int hour)
    {
        return hour + 9;
    }

    /**
     * Day labels have no wrap-around padding, so the position equals the index.
     */
    private int dayToPosition(int dayIndex)
    {
        return dayIndex;
    }

    private void setupDayWheel()
    {
        dayWheel.setOffset(2);
        dayWheel.setItems(Arrays.asList(TimeSelectDialog.dayLabels));
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
        {
            @Override
            public void onSelected(int selectedIndex, String item)
            {
                LogUtils.info("Fanstest", "selectedIndex: " + selectedIndex + ", item: " +
                        item + "dayIndex: " + dayPosition + ", retDay: " + dayIndex);
                // Removes the wheel offset of 2. The branches below compare the item text against
                // the day labels rather than using this index.
                dayIndex = selectedIndex - 2;
                dayPosition = dayToPosition(dayIndex);
                LogUtils.info("Fanstest", "selectedIndex: " + selectedIndex + ", item: " +
                        item + "dayIndex: " + dayPosition + ", retDay: " + dayIndex);
                syncSelection();
                if (dayBeforeYesterdayLabel.equals(item))
                {
                    resetHourVisibility();
                    checkHourOfToday();
                }
                else if (yesterdayLabel.equals(item))
                {
                    resetHourVisibility();
                    resetMinuteVisibility();
                }
                else if (todayLabel.equals(item))
                {
                    resetHourVisibility();
                    filterHoursOnScroll(hourWheel.getSelectedItem());
                    // Minutes are limited only when the selected hour label is 00.
                    if (zeroHourLabel.equals(hourWheel.getSelectedItem()))
                    {
                        filterMinutesOnScroll(minuteWheel.getSelectedItem());
                    }
                    else
                    {
                        resetMinuteVisibility();
                    }
                }
            }
        });
    }

    /**
     * Filters hours against the clock. It then filters minutes only when the current hour is at or
     * before the selected hour; otherwise all minutes are shown.
     */
    private void checkHourOfToday()
    {
        filterHoursByNow(hourWheel.getSelectedItem());
        int hourOfLabel = Integer.parseInt(hourWheel.getSelectedItem().subSequence(0, 2)
                .toString());
        if (currentHour() < hourOfLabel || currentHour() == hourOfLabel)
        {
            filterMinutesByNow(minuteWheel.getSelectedItem());
        }
        else
        {
            resetMinuteVisibility();
        }
    }

    /**
     * Builds the label for the current hour the same way the wheel does, so at 7 o'clock it is
     * "07" plus the hour unit, and compares it with the selected item.
     */
    private void checkMinuteOfNow()
    {
        String hourStr = String.format("%02d", currentHour());
        hourStr += context.getResources().getString(R.string.description_fragment_time_select_hour);
        if (hourStr.equals(hourWheel.getSelectedItem()) || -1 == selectionTimeMillis)
        {
            filterMinutesByNow(minuteWheel.getSelectedItem());
        }
        else
        {
            resetMinuteVisibility();
        }
    }

    private String selectedHourText()
    {
        String hourText = hourWheel.getSelectedItem();
        // When the day wheel reports index 3, the zero-hour label is used in place of the wheel
        // item.
        if (3 == dayWheel.getSelectedIndex())
        {
            hourText = zeroHourLabel;
        }
        return hourText;
    }

    private String selectedMinuteText()
    {
        String minuteText = minuteWheel.getSelectedItem();
        if (3 == dayWheel.getSelectedIndex())
        {
            minuteText = zeroMinuteLabel;
        }
        return minuteText;
    }

    private String selectedDayText()
    {
        String dayText = dayWheel.getSelectedItem();
        // Index -1 is read as the first day label and index 3 as the last one. Any other index
        // uses the wheel's own item.
        if (-1 == dayWheel.getSelectedIndex())
        {
            dayText = dayBeforeYesterdayLabel;
        }
        if (3 == dayWheel.getSelectedIndex())
        {
            dayText = todayLabel;
        }
        return dayText;
    }

    private int currentHour()
    {
        // Each call reads the clock again in the default time zone, so repeated calls within one
        // filter pass are separate reads.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    private int currentMinute()
    {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * nowMinute comes from the selected label when it has more than two characters; otherwise it
     * is the current minute. For example, with the clock at 20 and a selected label of 10, labels
     * 21 to 59 are hidden and 00 to 20 are shown. Because nowMinute is 10, not below 4, the final
     * stage does nothing.
     */
    private void filterMinutesByNow(String selectedTime)
    {
        int nowMinute = currentMinute();
        if (selectedTime.length() > 2)
        {
            nowMinute = parseLeadingNumber(selectedTime);
        }
        int childCount = minuteWheel.views.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            TextView childAt = (TextView) minuteWheel.views.getChildAt(i);
            // Only children whose text is longer than two characters are parsed, since
            // parseLeadingNumber needs two leading digits.
            if (childAt.getText().length() > 2)
            {
                int minuteOfLabel = parseLeadingNumber(childAt.getText().toString());
                // Three bands by current minute. Below 58, labels later than now are hidden. At
                // 58, 59 and 00 are hidden; at 59, 00 and 01 are hidden. In the last two bands,
                // other children keep their earlier visibility.
                if (currentMinute() < 58)
                {
                    if (minuteOfLabel > currentMinute())
                    {
                        minuteWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
                else if (currentMinute() == 58)
                {
                    if (minuteOfLabel == 59 || minuteOfLabel == 0)
                    {
                        minuteWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);// 分钟
                    }
                }
                else if (currentMinute() == 59)
                {
                    if (minuteOfLabel == 0 || minuteOfLabel == 1)
                    {
                        minuteWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);// 分钟
                    }
                }
                // When the selected minute is below 4, labels above 57 are shown again. Labels
                // below the current minute (if it is under 2), or below 2 otherwise, are also
                // shown.
                if (nowMinute < 4)
                {
                    if (minuteOfLabel > 57)
                    {
                        minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);// 分钟
                    }
                    if (currentMinute() < 2)
                    {
                        if (minuteOfLabel < currentMinute())
                        {
                            minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);// 分钟
                        }
                    }
                    else
                    {
                        if (minuteOfLabel < 2)
                        {
                            minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);// 分钟
                        }
                    }
                }
            }
        }
    }

    /**
     * Works in three stages on each parsed child. First a band chosen by the current hour sets
     * visibility. Then a rule chosen by nowHour does: the selected hour if its label is long
     * enough, else the current hour. Last, a rule applies only when nowHour equals the current
     * hour and the wheel's scroll direction is 1.
     */
    private void filterHoursByNow(String selectedTime)
    {
        int nowHour = currentHour();
        if (selectedTime.length() > 2)
        {
            nowHour = parseLeadingNumber(selectedTime);
        }
        int childCount = hourWheel.views.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            TextView childAt = (TextView) hourWheel.views.getChildAt(i);
            if (childAt.getText().length() > 2)
            {
                int hourOfLabel = parseLeadingNumber(childAt.getText().toString());
                // From hour 3 to 14, later hours are hidden. Below 3, hours 3 to 21 are hidden.
                // Above 14, only hours 10 to now are shown.
                if (currentHour() > 2 && currentHour() < 15)
                {
                    if (hourOfLabel > currentHour())
                    {
                        hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
                else if (currentHour() < 3)
                {
                    if (hourOfLabel <= 21 && hourOfLabel >= 3)
                    {
                        hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
                else if (currentHour() > 14)
                {
                    if (hourOfLabel <= currentHour() && hourOfLabel >= 10)
                    {
                        hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
                // For example, at 9 o'clock with 09 selected, nowHour 9 is below 11, so labels 10
                // to 21 are hidden and 00 to 09, 22 and 23 are shown. From 11 to 14, hours 5 to
                // now are shown; from 15 up, hours 10 to now are shown.
                if (nowHour < 15)
                {
                    if (nowHour < 11)
                    {
                        if (hourOfLabel >= currentHour() + 1 && hourOfLabel <= 21)
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (hourOfLabel < currentHour() + 1 && hourOfLabel > 4)
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                else if (hourOfLabel <= currentHour() && hourOfLabel >= 10)
                {
                    hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                }
                else
                {
                    hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                }
                if (nowHour == currentHour())
                {
                    if (1 == hourWheel.getScrollDirection())
                    {
                        // After 5 o'clock, a window of the six hours before now plus the current
                        // hour is shown, so at 9 that is 03 to 09. Earlier in the day, hours from
                        // 18 up and hours up to now are shown.
                        if (currentHour() > 5)
                        {
                            if (hourOfLabel >= currentHour() - 6 && hourOfLabel <= currentHour())
                            {
                                hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                        {
                            if (hourOfLabel >= 18)
                            {
                                hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                if (hourOfLabel > currentHour())
                                {
                                    hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                                }
                                else
                                {
                                    hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a selected hour below 3 limits labels. With scroll direction 0, labels up to 04 are
     * shown; otherwise labels up to 18 are shown. Any other selection shows every parsed label.
     */
    private void filterHoursOnScroll(String hourLabel)
    {

        int selectedHour = parseLeadingNumber(hourLabel);
        int childCount = hourWheel.views.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            TextView childAt = (TextView) hourWheel.views.getChildAt(i);
            if (childAt.getText().length() > 2)
            {
                int hourOfLabel = parseLeadingNumber(childAt.getText().toString());
                if (selectedHour < 3)
                {
                    if (0 == hourWheel.getScrollDirection())
                    {
                        if (hourOfLabel > 4)
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (hourOfLabel > 18)
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private int parseLeadingNumber(String label)
    {
        // Reads the first two characters as the number, so "07" plus the unit gives 7. Text
        // shorter than two characters throws, as does text whose first two characters are not
        // digits.
        return Integer.parseInt(label.subSequence(0, 2).toString());
    }

    /**
     * Mirrors filterHoursOnScroll for minutes. Only a selected minute below 3 limits labels: up to
     * 04 for scroll direction 0, otherwise up to 54.
     */
    private void filterMinutesOnScroll(String minuteLabel)
    {
        int selectedMinute = parseLeadingNumber(minuteLabel);
        int childCount = minuteWheel.views.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            TextView childAt = (TextView) minuteWheel.views.getChildAt(i);
            if (childAt.getText().length() > 2)
            {
                int minuteOfLabel = parseLeadingNumber(childAt.getText().toString());
                if (selectedMinute < 3)
                {
                    if (0 == minuteWheel.getScrollDirection())
                    {
                        if (minuteOfLabel > 4)
                        {
                            minuteWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (minuteOfLabel > 54)
                        {
                            minuteWheel.views.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Touches the first hourLabels.length children.
     */
    private void resetHourVisibility()
    {
        for (int i = 0; i < hourLabels.length; i++)
        {
            // getChildAt returns null past the last child, so the wheel must hold at least 43
            // children here.
            hourWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Touches the first minuteLabels.length children.
     */
    private void resetMinuteVisibility()
    {
        for (int i = 0; i < minuteLabels.length; i++)
        {
            // Likewise needs at least 79 children.
            minuteWheel.views.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化滚轮选择的时间
     */
    private void showCurrentSelection()
    {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);// 当前的小时
        int min = cal.get(Calendar.MINUTE);// 当前的分钟
        LogUtils.info("Fanstest", "[TimeDialog.showCurrentSelection] hour:==" + hour + "+==min=="
                + min);
        hourIndex = hour;
        minuteIndex = min;
        hourPosition = hourToWheel(hourIndex);
        minutePosition = minuteToWheel(minuteIndex);
        LogUtils.info("Fanstest", hour + "/" + min);
        if (hour >= 0 && hour <= 23)
        {
            // Adds the 9 leading labels. At 14:30, the hour wheel goes to position 23 (label 14)
            // and the minute wheel to position 39 (label 30).
            hourWheel.setSelection(hour + 9);
        }
        if (min >= 0 && min <= 59)
        {
            minuteWheel.setSelection(min + 9);
        }
    }

    /**
     * Selects hour and minute position 9, both labelled 00, with dayIndex 2 and day wheel position
     * 2.
     */
    private void resetToStart()
    {
        dayIndex = 2;
        hourIndex = 0;
        minuteIndex = 0;
        dayPosition = dayToPosition(dayIndex);
        hourPosition = hourToWheel(hourIndex);
        minutePosition = minuteToWheel(minuteIndex);
        dayWheel.setSelection(2);
        hourWheel.setSelection(9);
        minuteWheel.setSelection(9);
    }

    /**
     * 更新选中的时间的毫秒数，超出范围时重置滚轮
     */
    private void syncSelection()
    {
        // A pick later than now snaps the wheels back to the current time and stores -1. A pick
        // earlier than the lower bound resets to the first day at 00:00 and stores the bound
        // itself.
        selectionTimeMillis = computeSelectedMillis();
        long nowMillis = System.currentTimeMillis();
        long minBound = computeMinBoundMillis();
        if (selectionTimeMillis > nowMillis)
        {
            showCurrentSelection();
            selectionTimeMillis = -1;
        }
        else if (selectionTimeMillis < minBound)
        {
            resetToStart();
            selectionTimeMillis = minBound;
        }
    }

    private long computeMinBoundMillis()
    {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);// 当前的小时
        int minute = cal.get(Calendar.MINUTE);// 当前的分钟
        int second = cal.get(Calendar.SECOND);// 当前的秒
        int milliSecond = cal.get(Calendar.MILLISECOND);// 当前的毫秒
        // Subtracts the time elapsed since midnight, then 172800000 ms (two days). At
        // 10:15:30.250, the elapsed time is ((600 + 15) × 60 + 30) × 1000 + 250 = 36930250 ms. The
        // int arithmetic stays below a day's 86400000 ms.
        return System.currentTimeMillis() - ((((hour * 60) + minute) * 60 + second) * 1000 + milliSecond)
                - 172800000;// 最小时间：前天零点的毫秒数
    }

    /**
     * Adds the hour and minute to today's midnight, then shifts by whole days according to
     * dayIndex. It also changes dayPosition in two branches, so a call can alter the state it
     * reads. For example, hourIndex 8, minute 30 and dayIndex 1 give midnight + (480 + 30) × 60000
     * − 86400000.
     */
    private long computeSelectedMillis()
    {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);// 当前的小时
        int minute = cal.get(Calendar.MINUTE);// 当前的分钟
        int second = cal.get(Calendar.SECOND);// 当前的秒
        // Only whole seconds are subtracted, so the current millisecond remainder stays in the
        // result.
        long selectMillis = System.currentTimeMillis() - (((hour * 60) + minute) * 60 + second)
                * 1000;
        int min = minuteIndex;
        // Positions of 69 or more are trailing labels counted from 00, so 72 gives minute 3.
        if (minutePosition >= 69)
        {
            min = minutePosition - 69;
        }
        if (1 == dayIndex)
        {
            selectMillis = selectMillis + ((hourIndex * 60) + min) * 60 * 1000 - 24 * 60 * 60
                    * 1000;
        }
        else if (2 == dayIndex)
        {
            // With dayPosition at 3 or more, three days are subtracted instead of two, and
            // dayPosition drops by one.
            if (dayPosition >= 3)
            {
                dayPosition--;
                selectMillis = selectMillis + ((hourIndex * 60) + min) * 60 * 1000 - 3 * 24 * 60
                        * 60 * 1000;
            }
            else
            {
                selectMillis = selectMillis + ((hourIndex * 60) + min) * 60 * 1000 - 2 * 24 * 60
                        * 60 * 1000;
            }
        }
        else
        {
            // A dayPosition of -1 or less adds one day and raises dayPosition by one. Otherwise
            // the time is taken within today.
            if (dayPosition <= -1)
            {
                dayPosition += 1;
                selectMillis = selectMillis + ((hourIndex * 60) + min) * 60 * 1000 + 24 * 60 * 60
                        * 1000;
            }
            else
            {
                selectMillis = selectMillis + ((hourIndex * 60) + min) * 60 * 1000;
            }
        }
        return selectMillis;
    }

    private void dismissDialog()
    {
        // Safe to call twice, or before the dialog exists: nothing happens if it is missing or
        // already hidden.
        if (null == this.dialog || !dialog.isShowing())
        {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Wraps by one cycle only. -6 becomes 54 and 61 becomes 1, while exactly 60 passes through
     * unchanged.
     */
    private int normalizeMinute(int minuteIndex)
    {
        if (minuteIndex < 0)
        {
            return minuteIndex + 60;
        }
        if (minuteIndex > 60)
        {
            return minuteIndex - 60;
        }
        return minuteIndex;
    }

    public interface OnTimeSelectListener
    {

        /**
         * Receives the epoch milliseconds computed when OK is pressed.
         */
        void onTimeSelected(long selectedTime);

    }

}
