/*
 * Shows a bottom-anchored, full-width dialog with five wheels for booking a time window: day
 * (today or tomorrow), start hour, start minute, end hour and end minute. One TimeOptions instance
 * computes every option list. Each wheel's selection listener rebuilds the lists of the wheels to
 * its right, in the order start hour, start minute, end hour, end minute, so each list comes from
 * the choices before it. The chosen start minute is pushed into TimeOptions with syncHourMinute
 * before end hours are computed, because end hours are offsets from that exact start time. show
 * must run before any click, and submit reports the wheels' current positions as formatted strings
 * to the OnTimeSelectListener.
 */
package com.welvonix.car.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.welvonix.util.DensityUtil;
import com.welvonix.car.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the click listener itself, so one onClick handles both submit and cancel, told apart
 * by view id.
 */
public class ChooseTimeDialog implements View.OnClickListener {
    private Context context;
    private WheelView dayWheel;
    private WheelView startHourWheel;
    private WheelView startMinuteWheel;
    private WheelView endHourWheel;
    private WheelView endMinuteWheel;
    private TextView submitButton;
    private TextView cancelButton;
    private Dialog dialog;
    /**
     * 天数集合 0 = 今天, 1= 明天 ...
     */
    private List<String> dayOptions;
    /**
     * 开始小时集合，每个选项中存有当前常规时间戳
     */
    private List<HourItem> startHourOptions;
    /**
     * 开始分钟集合，每个选项中存有当前常规时间戳
     */
    private List<MinuteItem> startMinuteOptions;
    /**
     * 结束时间集合，每个选项中存有当前常规时间戳
     */
    private List<HourItem> endHourOptions;
    /**
     * 结束分钟集合，取决于用户选择的开始小时和结束小时
     */
    private List<String> endMinuteOptions;
    private int minuteStep = 30;
    /**
     * Created anew on each show call. It stores the start-hour and end-hour lists that later
     * option calls read, so its methods must be called in the order start hour, start minute, end
     * hour, end minute.
     */
    private TimeOptions timeOptions;
    /**
     * 0 for today and 1 for tomorrow; passed to TimeOptions and reported to the listener as the
     * day offset.
     */
    private int dayIndex = 0;
    private int startHourIndex = 0;
    private int startMinuteIndex = 0;
    /**
     * Only the end-hour listener updates this; the other listeners reuse the last stored value
     * when they rebuild end minutes.
     */
    private int endHourIndex = 0;
    private int endMinuteIndex = 0;
    /**
     * 占位
     */
    private int spareIndex = 0;
    /**
     * 夹逼永远数据安全
     */
    private int clampedHourIndex, clampedMinuteIndex;

    /**
     * The context must be an Activity, because show casts it to one to read the screen width.
     */
    public ChooseTimeDialog(Context context) {
        this.context = context;
    }

    /**
     * 取出编辑后拼接的小时、分钟，并截取数字
     *
     * @param content
     * @return
     */
    private int parseHour(String content) {
        // Strips every non-digit and parses what is left, so the end-minute label "05分" gives 5.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date date = null;
        try {
            date = format.parse(m.replaceAll("").trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Date转 Calendar
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return Integer.parseInt(m.replaceAll("").trim());
    }

    /**
     * 不足两位时补零
     * @param hour
     * @return
     */
    private String padZero(int hour) {
        // Two-digit formatting for months, days, hours and minutes: 7 becomes "07", 12 stays "12".
        return hour > 9 ? hour + "" : "0" + hour;
    }

    /**
     * Gives all five wheels fresh adapters so each shows the current contents of its list, which
     * listeners refill in place.
     */
    private void refreshAdapters() {
        dayWheel.setAdapter(new ArrayWheelAdapter<>(dayOptions));
        startHourWheel.setAdapter(new ArrayWheelAdapter<>(startHourOptions));
        startMinuteWheel.setAdapter(new ArrayWheelAdapter<>(startMinuteOptions));
        endHourWheel.setAdapter(new ArrayWheelAdapter<>(endHourOptions));
        endMinuteWheel.setAdapter(new ArrayWheelAdapter<>(endMinuteOptions));
    }

    /**
     * Leaves the day list alone, since only show fills it.
     */
    private void clearLists() {
        startHourOptions.clear();
        startMinuteOptions.clear();
        endHourOptions.clear();
        endMinuteOptions.clear();
    }

    /***
     * @param ctime   最早可选时间为当前时间ctime分钟后
     * @param window  窗口期(分钟)
     * @param endHour 最多能接受延后预约多少分钟
     */
    public void show(final int ctime, final int window, int endHour) {

        // Rebuilds the view, dialog, TimeOptions and all five lists on every call, so a call after
        // cancel gets new lists and wheels in place of the nulled ones.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_time, null);
        dialog = new Dialog(context, R.style.CustomProgressDialogStyle);
        dialog.setContentView(view);

        // endHour is in minutes; TimeOptions keeps its whole-hour part as the number of end hours
        // to try, e.g. 150 gives 2.
        timeOptions = new TimeOptions(window, endHour);
        dayOptions = new ArrayList<>();
        dayOptions.add("今天");
        dayOptions.add("明天");

        // The first fill uses index 0 (spareIndex) for day, start hour and end hour. Start hours
        // must be generated first, because the later calls read the hour list TimeOptions stores.
        startHourOptions = new ArrayList<>();
        startMinuteOptions = new ArrayList<>();
        endHourOptions = new ArrayList<>();
        endMinuteOptions = new ArrayList<>();
        // 开始小时选项，从当前时间ctime分钟后起
        startHourOptions.addAll(timeOptions.getStartHourOptions(ctime, spareIndex));
        // 跟具用户选择的时间点(小时)来决定分钟选项
        startMinuteOptions.addAll(timeOptions.getStartMinuteOptions(ctime, spareIndex, spareIndex));
        // 结束小时选项，从开始时间window分钟后起，不超过endHour分钟
        endHourOptions.addAll(timeOptions.getEndHourOptions((long) window, spareIndex));
        // 结束分钟选项
        endMinuteOptions.addAll(timeOptions.getEndMinuteOptions(startHourIndex, spareIndex));

        // wh1 to wh5 are the day, start-hour, start-minute, end-hour and end-minute wheels, in
        // that order.
        dayWheel = (WheelView) view.findViewById(R.id.wh1);
        startHourWheel = (WheelView) view.findViewById(R.id.wh2);
        startMinuteWheel = (WheelView) view.findViewById(R.id.wh3);
        endHourWheel = (WheelView) view.findViewById(R.id.wh4);
        endMinuteWheel = (WheelView) view.findViewById(R.id.wh5);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancle);

        // 为了适配用户屏幕，把自定义布局的宽度撑满手机
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Throws ClassCastException when the dialog was built with a non-Activity context.
        lp.width = DensityUtil.getScreenWidth((Activity) context); // 宽度为全屏大小
        dialogWindow.setAttributes(lp);

        // 不可被外部击破销毁，只能通过取消(cancel)或提交(submit)
        dialog.setCancelable(false);
        dialog.show();
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // 开始为每个wheel布局样式
        dayWheel.setCyclic(false);
        dayWheel.setTextSize(18);
        startHourWheel.setCyclic(false);
        startHourWheel.setTextSize(18);
        startMinuteWheel.setCyclic(false);
        startMinuteWheel.setTextSize(18);
        endHourWheel.setCyclic(false);
        endHourWheel.setTextSize(18);
        endMinuteWheel.setCyclic(false);
        endMinuteWheel.setTextSize(18);

        // 初始化wheel
        refreshAdapters();

        // 设置滑动监听(滑动结束后才会回调)
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            // A day change rebuilds all four dependent lists. The start-hour and start-minute
            // wheels keep their positions unless a position reaches past the new list, in which
            // case it moves to the last item: a start-hour wheel at index 10 switching to a day
            // starting at 20:00 (hours 20 to 23) moves to index 3.
            @Override
            public void onItemSelected(int index) {
                // 设置开始wheel的日期滑动
                dayIndex = index;
                // 清除所有选项
                clearLists();
                // wheel会对wheel里的数据引用取出值，并附加到wheel内，所以后面的wheel也必然会受到影响，需要对后面的wheel诸多参照wheel进行更新
                startHourOptions.addAll(timeOptions.getStartHourOptions(ctime, dayIndex));
                // 从wheel里尝试取出用户选择的hourIndex(用户不一定进入该wheel滑动)
                clampedHourIndex = startHourWheel.getCurrentItem();
                // 判断是否为日期切换，往下滑动取到了不该有的索引
                clampedHourIndex = clampedHourIndex >= startHourOptions.size() - 1 ? startHourOptions.size() - 1 : clampedHourIndex;
                // 利用外存刷新当前wheel选项
                startHourWheel.setCurrentItem(clampedHourIndex);
                // 保证用户选择是正确的参与到wheel里
                startHourIndex = startHourWheel.getCurrentItem();

                // Start minutes depend on the clamped hour: today's first hour starts at the
                // computed start minute, and every other hour lists all twelve five-minute slots.
                startMinuteOptions.addAll(timeOptions.getStartMinuteOptions(ctime, dayIndex, startHourIndex));
                // 从wheel里尝试取出用户选择的分钟索引(用户不一定进入该wheel滑动)
                clampedMinuteIndex = startMinuteWheel.getCurrentItem();
                // 判断是否为日期切换，往下滑动取到了不该有的索引
                clampedMinuteIndex = clampedMinuteIndex >= startMinuteOptions.size() - 1 ? startMinuteOptions.size() - 1 : clampedMinuteIndex;
                // 利用外存刷新当前wheel选项
                startMinuteWheel.setCurrentItem(clampedMinuteIndex);
                // 填充完当前wheel的相关数据并刷新wheel，生成结束时间选项
                timeOptions.syncHourMinute(startHourIndex, startMinuteOptions.get(clampedMinuteIndex).getMinute());
                // End hours are built only after syncHourMinute has set the chosen minute on the
                // start hour, so a start of 14:35 with a 60-minute window gives a first end hour
                // of 15:35.
                endHourOptions.addAll(timeOptions.getEndHourOptions((long) window, startHourIndex));
                // 生成结束分钟选项
                endMinuteOptions.addAll(timeOptions.getEndMinuteOptions(startHourIndex, endHourIndex));

                // The lists were refilled in place, so every wheel needs a new adapter; the log
                // line reads item 0 and needs a nonempty start-hour list.
                refreshAdapters();
                Log.d("ContentValues", "wh2=" + startHourWheel.getCurrentItem() + "tam" + startHourOptions.get(0).getTimestamp() + ",wh3="
                        + startMinuteWheel.getCurrentItem());
            }
        });

        startHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Leaves the day untouched and rebuilds start minutes, pushes the chosen minute into
            // TimeOptions, copies the updated hour list back into this wheel, and then rebuilds
            // end hours and end minutes.
            @Override
            public void onItemSelected(int index) {
                clampedMinuteIndex = 0;
                startHourIndex = index;
                startMinuteOptions.clear();
                endHourOptions.clear();
                endMinuteOptions.clear();
                startMinuteOptions.addAll(timeOptions.getStartMinuteOptions(ctime, dayIndex, startHourIndex));
                startMinuteWheel.setAdapter(new ArrayWheelAdapter<>(startMinuteOptions));
                clampedMinuteIndex = startMinuteWheel.getCurrentItem();
                // Position 8 in a full 12-slot hour clamps to 4 when the new hour lists only 35 to
                // 55.
                clampedMinuteIndex = clampedMinuteIndex >= startMinuteOptions.size() - 1 ? startMinuteOptions.size() - 1 : clampedMinuteIndex;
                startMinuteWheel.setCurrentItem(clampedMinuteIndex);
                // 把选中的分钟同步到开始小时选项
                timeOptions.syncHourMinute(startHourIndex, startMinuteOptions.get(clampedMinuteIndex).getMinute());
                // getHourList is null only until getStartHourOptions has run, which show has
                // already done. Copying the list back makes the chosen hour item carry the minute
                // just synced.
                if (timeOptions.getHourList() != null) {
                    startHourOptions.clear();
                    startHourOptions.addAll(timeOptions.getHourList());
                    startHourWheel.setAdapter(new ArrayWheelAdapter<>(startHourOptions));
                }
                // endHourIndex still holds the end-hour wheel's last reported index, and the
                // end-minute list is built for that index.
                endHourOptions.addAll(timeOptions.getEndHourOptions((long) window, startHourIndex));
                endHourWheel.setAdapter(new ArrayWheelAdapter<>(endHourOptions));
                endMinuteOptions.addAll(timeOptions.getEndMinuteOptions(startHourIndex, endHourIndex));
                endMinuteWheel.setAdapter(new ArrayWheelAdapter<>(endMinuteOptions));
            }
        });

        startMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            // A new start minute moves the start within the same hour, so only the end lists
            // depend on it; start hours are recopied so the chosen item carries the new minute.
            @Override
            public void onItemSelected(int index) {
                startMinuteIndex = index;
                endHourOptions.clear();
                endMinuteOptions.clear();
                // Uses the startHourIndex stored by the start-hour listener, which stays 0 until
                // that wheel is moved.
                timeOptions.syncHourMinute(startHourIndex, startMinuteOptions.get(index).getMinute());
                if (timeOptions.getHourList() != null) {
                    startHourOptions.clear();
                    startHourOptions.addAll(timeOptions.getHourList());
                    startHourWheel.setAdapter(new ArrayWheelAdapter<>(startHourOptions));
                }
                endHourOptions.addAll(timeOptions.getEndHourOptions((long) window, startHourIndex));
                endMinuteOptions.addAll(timeOptions.getEndMinuteOptions(startHourIndex, endHourIndex));
                endHourWheel.setAdapter(new ArrayWheelAdapter<>(endHourOptions));
                endMinuteWheel.setAdapter(new ArrayWheelAdapter<>(endMinuteOptions));
            }
        });

        endHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Only end minutes depend on the end hour: the first and last end hours get trimmed
            // minute ranges, and hours in between get all twelve slots.
            @Override
            public void onItemSelected(int index) {
                endHourIndex = index;
                endMinuteOptions.clear();
                endMinuteOptions.addAll(timeOptions.getEndMinuteOptions(startHourIndex, endHourIndex));
                endMinuteWheel.setAdapter(new ArrayWheelAdapter<>(endMinuteOptions));
            }
        });

        endMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stored only; submit reads the wheel's current item directly.
                endMinuteIndex = index;
            }
        });
    }

    /**
     * Read at click time, so it may be set before or after show.
     */
    private OnTimeSelectListener listener;

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Any view other than the two buttons falls to the empty default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 取消按钮
            case R.id.tv_cancle:
                // 取消该弹窗
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 内部数据销毁
                if (dayOptions != null) {
                    // Cancel empties and drops every list and wheel, so this instance holds no
                    // option data until show runs again.
                    dayOptions.clear();
                    dayOptions = null;
                }
                if (startHourOptions != null) {
                    startHourOptions.clear();
                    startHourOptions = null;
                }
                if (startMinuteOptions != null) {
                    startMinuteOptions.clear();
                    startMinuteOptions = null;
                }
                if (endHourOptions != null) {
                    endHourOptions.clear();
                    endHourOptions = null;
                }
                if (endMinuteOptions != null) {
                    endMinuteOptions.clear();
                    endMinuteOptions = null;
                }

                dayWheel = null;
                startHourWheel = null;
                startMinuteWheel = null;
                endHourWheel = null;
                endMinuteWheel = null;
                // 弹窗取消接口回调(使用接口去调用外部Acitivity方法，并非使用上下文，避免内存发生泄露)
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            // 提交按钮
            case R.id.tv_submit:
                // 时间戳数据 & 文本数据
                HourItem hourItem1 = startHourOptions.get(startHourWheel.getCurrentItem());
                // Builds yyyy-MM-dd, three spaces, then HH:mm:00. The date and hour come from the
                // start-hour item and the minute from the start-minute item, so hour 9 and minute
                // 5 give "09:05:00".
                String content1 = hourItem1.getYear() + "-" + padZero(hourItem1.getMonth()) + "-" + padZero(hourItem1.getDay()) + "   " + padZero(hourItem1.getHour()) + ":"
                        + padZero(startMinuteOptions.get(startMinuteWheel.getCurrentItem()).getMinute()) + ":00";
                // The end minute exists only as label text, so parseHour turns "05分" back into 5
                // before padding.
                HourItem hourItem2 = endHourOptions.get(endHourWheel.getCurrentItem());
                String content2 = hourItem2.getYear() + "-" + padZero(hourItem2.getMonth()) + "-" + padZero(hourItem2.getDay()) + "   " + padZero(hourItem2.getHour()) + ":"
                        + padZero(parseHour(endMinuteOptions.get(endMinuteWheel.getCurrentItem()))) + ":00";

                if (listener != null) {
                    // Besides the two full strings, the listener gets the day index and short
                    // HH:mm strings for start and end, e.g. "09:05".
                    listener.onSubmit(content1, content2, dayIndex,
                            padZero(hourItem1.getHour()) + ":" + padZero(startMinuteOptions.get(startMinuteWheel.getCurrentItem()).getMinute()),
                            padZero(hourItem2.getHour()) + ":" + padZero(parseHour(endMinuteOptions.get(endMinuteWheel.getCurrentItem()))));
                }

                // 销毁弹窗，释放内存
                if (dialog != null) {
                    // Unlike cancel, submit only dismisses and keeps the lists and wheels.
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
