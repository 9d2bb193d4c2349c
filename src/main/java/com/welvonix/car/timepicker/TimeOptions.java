/*
 * Computes the dialog's option lists from the clock, a lead time, a window and a maximum delay,
 * all in minutes. The start is rounded up to a five-minute slot, and start hours run from it to
 * 23. End hours run from the synced start plus the window up to the start plus the maximum delay.
 * getStartHourOptions and getEndHourOptions store their results for later calls, so start hours
 * come before end hours and end hours before end minutes; times travel as seconds.
 */
package com.welvonix.car.timepicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用于排期时填充dialog的wheelView(一直刷新它..)
 */

public class TimeOptions {
    /** 可选的分钟项 */
    private int[] minuteSlots = {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
    /** 最近一次计算出的开始时间戳(秒) */
    private long lastTimestamp;
    /** 记录小时集合用来匹配时间戳 */
    private List<HourItem> hourList;
    /** 结束小时集合 */
    private List<HourItem> endHourList;
    /** 结束时间期限: 小时 */
    private int spanHours;
    /** 结束时间期限: 分钟 */
    private int endHour;
    /** 窗口期: 分钟 */
    private int windowSize;
    /** 窗口期: 小时 */
    private int windowHours;

    /**
     * spanHours is the whole-hour part of endHour, e.g. 150 gives 2, and sets how many end hours
     * are tried.
     */
    public TimeOptions(int windowSize, int endHour) {
        this.spanHours = endHour / 60;
        this.endHour = endHour;
        this.windowSize = windowSize;
        this.windowHours = this.windowSize / 60;
    }

    /**
     * 获取开始时间戳(秒)
     * @param ctime     最早可选时间为当前时间ctime分钟后
     * @param dayOffset
     * @return
     */
    public long getStartTime(long ctime, int dayOffset) {
        // Today's start is now plus ctime minutes, rounded up to a slot: 14:32 becomes 14:35,
        // 14:35 stays, and 14:57 becomes 15:00 because minute 0 is kept when the hour advances.
        if (dayOffset == 0) {
            long day = System.currentTimeMillis() + ctime * 60 * 1000;
            Calendar calendar = Calendar.getInstance();
            // 23:25之后不再进位，直接取当前小时的55分
            if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendar.get(Calendar.MINUTE) > 25) {
                calendar.set(Calendar.MINUTE, 55);
                return (lastTimestamp = calendar.getTimeInMillis() / 1000L);
            }
            calendar.setTimeInMillis(day);
            int minInMillis = 0;
            for (int i = 0; i < minuteSlots.length; i++) {
                if (calendar.get(Calendar.MINUTE) <= minuteSlots[i]) {
                    minInMillis = minuteSlots[i];
                    break;
                } else if (calendar.get(Calendar.MINUTE) > 55) {
                    calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
                    break;
                }
            }
            calendar.set(Calendar.MINUTE, minInMillis);
            return (lastTimestamp = calendar.getTimeInMillis() / 1000L);
        } else {
            // 明天零点
            Calendar calendar = Calendar.getInstance();
            // Tomorrow is today's midnight plus 24 hours, so its start-hour list is 0 to 23 at
            // minute 0.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return (lastTimestamp = (calendar.getTimeInMillis() + 24 * 60 * 60 * 1000L) / 1000L);
        }
    }

    public List<HourItem> getHourList() {
        return hourList == null ? null : hourList;
    }

    /**
     * 开始分钟选项：今天的第一个小时从开始时间起按5分钟递增，其余取全部分钟项
     * @param ctime     最早可选时间为当前时间ctime分钟后
     * @param dayIndex  0今天 1 明天 ...
     * @param hourIndex
     * @return
     */
    public List<MinuteItem> getStartMinuteOptions(int ctime, int dayIndex, int hourIndex) {
        // Only the minute field is changed below, so every item shares the start hour and only
        // getMinute matters.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartTime(ctime, dayIndex) * 1000L);
        List<MinuteItem> list = new ArrayList<>();
        if (dayIndex == 0) {
            if (hourIndex == 0) {
                // A start of 14:35 gives (60 - 35) / 5 = 5 items, 35 to 55; a start on the hour
                // gives all 12.
                int min = calendar.get(Calendar.MINUTE);
                // 先获取差值，再整除
                int times = (60 - calendar.get(Calendar.MINUTE)) / 5;
                for (int i = 0; i < times; i++) {
                    calendar.set(Calendar.MINUTE, min + i * 5);
                    list.add(new MinuteItem(calendar.getTimeInMillis() / 1000L));
                }
            } else {
                for (int i = 0; i < minuteSlots.length; i++) {
                    calendar.set(Calendar.MINUTE, minuteSlots[i]);
                    list.add(new MinuteItem(calendar.getTimeInMillis() / 1000L));
                }
            }
        } else {
            for (int i = 0; i < minuteSlots.length; i++) {
                calendar.set(Calendar.MINUTE, minuteSlots[i]);
                list.add(new MinuteItem(calendar.getTimeInMillis() / 1000L));
            }
        }
        return list;
    }

    /**
     * 把选中小时项的分钟替换为用户选择的分钟
     * @param hourIndex
     * @param minInMillis
     */
    public void syncHourMinute(int hourIndex, int minInMillis) {
        // Replaces the entry at hourIndex with a copy carrying the chosen minute, so 15:35 with
        // minute 10 becomes 15:10. Each loop pass starts from the last replacement, which gives
        // the same result as a single pass.
        if (hourList != null) {
            for (int i = 0; i< hourList.size(); i++) {
                HourItem hourItem = hourList.get(hourIndex);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(hourItem.getTimestamp() * 1000L);
                calendar.set(Calendar.MINUTE, minInMillis);
                long time = calendar.getTimeInMillis() / 1000L;
                HourItem hourItem2 = new HourItem(time);
                // 取出老用户选择的时间点替换掉，实现快速对齐
                hourList.remove(hourIndex);
                hourList.add(hourIndex, hourItem2);
            }
        }
    }

    /**
     * 开始小时选项：从开始时间的小时到当天23点
     * @param ctime
     * @param dayIndex
     * @return
     */
    public List<HourItem> getStartHourOptions(int ctime, int dayIndex) {
        // Each hour keeps the start minute: a start of 20:35 gives 20:35, 21:35, 22:35 and 23:35.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartTime(ctime, dayIndex) * 1000L);
        List<HourItem> list = new ArrayList<>();
        int diff = 23 - calendar.get(Calendar.HOUR_OF_DAY);
        int temp = calendar.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i <= diff; i++) {
            calendar.set(Calendar.HOUR_OF_DAY, temp + i);
            list.add(new HourItem(calendar.getTimeInMillis() / 1000L));
        }
        hourList = list;
        return list;
    }

    /**
     * 结束小时选项：从选中的开始时间window分钟后起，不超过开始时间endHour分钟后的小时
     * @param window  窗口期(分钟)
     * @param hourIndex
     * @return
     */
    public List<HourItem> getEndHourOptions(long window, int hourIndex) {
        // Candidate i is the start plus window minutes plus i hours, kept if it is no later than
        // minute 59 of start plus endHour. For example, start 14:30 with window 120 and endHour
        // 180 gives 16:30 and 17:30, while 18:30 passes the 17:59 limit.
        List<HourItem> list = new ArrayList<>();
        for (int i = 0; i < spanHours; i++) {
            long temp = window * 60 + hourList.get(hourIndex).getTimestamp();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(temp * 1000L);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + i);
            // 最晚时间为开始时间endHour分钟后
            temp = endHour * 60 + hourList.get(hourIndex).getTimestamp();
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(temp * 1000L);
            calendar2.set(Calendar.MINUTE, 59);
            if (calendar.getTimeInMillis() <= calendar2.getTimeInMillis()) {
                list.add(new HourItem(calendar.getTimeInMillis() / 1000L));
            }
        }
        // 影响接下去end分钟wheel的对齐
        endHourList = list;
        return list;
    }

    /**
     * 时间结束选择分钟项获取: 按5分钟递增
     * @param hourIndex
     * @param hourRange
     * @return
     */
    public List<String> getEndMinuteOptions(int hourIndex, int hourRange) {
        List<String> content = new ArrayList<>();
        // 最多向后顺延endHour分钟的时间
        if (endHourList!= null && hourRange == endHourList.size() - 1) {
            // Slots stop at the minute of start plus endHour: for start 14:30, window 60 and
            // endHour 180 the last end hour, 17:30, lists 00 to 30.
            long temp = endHour * 60 + hourList.get(hourIndex).getTimestamp();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(temp * 1000L);
            int min;
            min = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(endHourList.get(0).getTimestamp() * 1000L);
            int low = hourRange == 0 ? calendar.get(Calendar.MINUTE) : 0;
            for (int i = 0; i < minuteSlots.length; i++) {
                if (min < minuteSlots[i]) break;
                if (minuteSlots[i] < low) continue;
                if (minuteSlots[i] > 9) {
                    content.add(minuteSlots[i] + "分");
                } else {
                    content.add("0" + minuteSlots[i] + "分");
                }
            }
            return content;
        }
        if (endHourList!= null && hourRange == 0) {
            // The first end hour lists slots from its own minute to 55, so 15:30 gives 30 to 55.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endHourList.get(0).getTimestamp() * 1000L);
            int min = calendar.get(Calendar.MINUTE);
            int times = (60 - calendar.get(Calendar.MINUTE)) / 5;
            for (int i = 0; i < times; i++) {
                int temp = min + i * 5;
                calendar.set(Calendar.MINUTE, temp);
                if (temp > 9) {
                    content.add(temp + "分");
                } else {
                    content.add("0" + temp + "分");
                }
            }
            return content;
        }
        // 中间的小时取全部分钟项
        if (hourRange > 0 && hourRange < endHourList.size() - 1) {
            for (int i = 0; i < minuteSlots.length; i++) {
                if (minuteSlots[i] > 9) {
                    content.add(minuteSlots[i] + "分");
                } else {
                    content.add("0" + minuteSlots[i] + "分");
                }
            }
            return content;
        }
        // Reached for an index past the last end hour.
        return null;
    }
}
