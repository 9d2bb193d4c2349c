/*
 * Shows bookable appointment times grouped by day and returns the chosen one to the caller. When
 * an HTTP result arrives, onResult groups its time slots by day text into a sorted map, then
 * loadTimeTabs builds one radio button and one AppointmentTimeView page per day. The RadioGroup
 * and ViewPager are kept in step in both directions, and both listeners update the shared
 * selectedDay. onCreate must run initViews before bindListeners and readIntent, because both use
 * the views it looks up. Picking a slot returns its date and the service duration with RESULT_OK
 * and finishes.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.choosetime.AppointmentTimeView;
import com.welvonix.car.choosetime.ChooseTimePagerAdapter;
import com.welvonix.car.choosetime.TimeSlot;
import com.welvonix.car.server.data.AppointmentTimeData;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.util.DensityUtil;
import com.welvonix.location.BookingController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类说明：选择预约时间
 */
public class ChooseAppointmentTimeActivity extends BaseActivity implements AppointmentTimeView.OnTimeSelectListener, AbsHttpAction.HttpCallback {
    private ImageView headBackView; // 返回
    private ImageButton anotherButton; // 另一个按钮
    private RadioGroup dayRadioGroup;
    private List<RadioButton> dayRadioButtons;
    private ViewPager timeViewPager;
    private ChooseTimePagerAdapter timePagerAdapter;
    private BookingController manager;
    private ViewGroup emptyLayout;

    private List<AppointmentTimeView> timeItems;
    /**
     * TreeMap orders the day keys by natural string order, so the i-th key in every loop lines up
     * with dayRadioButtons.get(i) and timeItems.get(i); the tabs and pages depend on that pairing.
     */
    private Map<String, List<TimeSlot>> dayTimes = new TreeMap<String, List<TimeSlot>>();
    private String selectedDay; //选择的哪一天
    /**
     * These public static keys name the intent extras that callers put in and read back; timeKey
     * is also the key for the result extra set in onTimeSelected.
     */
    public static String serviceTimeKey = "serviceTime"; // 服务时长
    public static String typeKey = "type"; // 类型
    public static String childTypeKey = "childType"; // 子类型
    public static String coordinateKey = "coordinate"; // 地址
    public static String timeKey = "time"; // 预约时间
    private String coordinate; // 地址
    private int type; // 类型
    private int childType; // 子类型
    private int serviceTime; // 服务时长

    /**
     * hasLoaded, timeStep and timeRange are passed into each AppointmentTimeView. Nothing in this
     * class assigns them, so they keep their field defaults (false, 0, 0).
     */
    private boolean hasLoaded; // 是否已加载过服务时间
    private int timeStep; // 时间步长
    private int timeRange; // 时间跨度

    // 初始化视图
    private void initViews() {
        headBackView = (ImageView) this.findViewById(R.id.headBar_ib_backs);
        anotherButton = (ImageButton) this.findViewById(R.id.headBar_ib_another);
        ((TextView) this.findViewById(R.id.headBar_tv_title)).setText("选择服务时间");
        anotherButton.setVisibility(View.GONE);
        dayRadioGroup = (RadioGroup) this.findViewById(R.id.cat_day_rg);
        timeViewPager = (ViewPager) this.findViewById(R.id.cat_vp);
        emptyLayout = (ViewGroup) this.findViewById(R.id.cat_empty_layout);
        ((TextView)this.findViewById(R.id.elp_tv)).setText("预约时间拼命加载中...");
    }

    // 加载时间TAB
    private void loadTimeTabs() {
        // The tabs and pages are rebuilt only when the number of days changes. For example, 3
        // existing buttons and 3 day keys keeps the views, while 3 buttons and 4 keys rebuilds all
        // of them. On a first call with an empty map the counts are both 0, so dayRadioButtons
        // stays null and the block below is skipped.
        if (dayRadioGroup.getChildCount() != dayTimes.size()) {
            dayRadioGroup.removeAllViews();
            dayRadioButtons = new ArrayList<RadioButton>();
            timeItems = new ArrayList<AppointmentTimeView>();
            int index = 0;
            for (String day : dayTimes.keySet()) {
                // The button is inflated with a null parent, so no layout params come from the
                // XML; they are set explicitly below.
                RadioButton radioButton = (RadioButton) this.getLayoutInflater().inflate(
                        R.layout.choose_appointment_rb_view, null);
                dayRadioButtons.add(radioButton);
                dayRadioGroup.addView(radioButton);
                // A weight of 1 with MATCH_PARENT splits the group's width equally between the day
                // buttons. Each button also gets 20dp side margins, converted to pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.leftMargin = DensityUtil.dipToPx(ChooseAppointmentTimeActivity.this,20.0f);
                layoutParams.rightMargin = DensityUtil.dipToPx(ChooseAppointmentTimeActivity.this,20.0f);
                radioButton.setLayoutParams(layoutParams);
                AppointmentTimeView timeItem = new AppointmentTimeView(ChooseAppointmentTimeActivity.this, hasLoaded,
                        timeStep, timeRange);
                timeItem.setListener(this);
                timeItems.add(timeItem);
                // The first key in sorted order is checked and becomes selectedDay, matching page
                // 0 of the pager.
                if (index == 0) {
                    radioButton.setChecked(true);
                    selectedDay = day;
                }
                index++;
            }
        }

        // This second pass runs whenever the tabs exist, rebuilt or not. It relabels every button
        // and pushes the current slot list and serviceTime into each page, so slots added by a
        // later result show up without a rebuild.
        if (dayRadioButtons != null) {
            List<View> views = new ArrayList<View>();
            int index = 0;
            for (String day : dayTimes.keySet()) {
                dayRadioButtons.get(index).setText(day);
                dayRadioButtons.get(index).setTextSize(16.0f);
                dayRadioButtons.get(index).setTextColor(getResources().getColor(R.color.text_color_black));
                AppointmentTimeView timeItem = timeItems.get(index);
                timeItem.setSlotCount(serviceTime);
                timeItem.setTimeSlots(dayTimes.get(day));
                views.add(timeItem.getRootView());
                index++;
            }
            // The adapter is created once, together with its page listener. Later calls only swap
            // in the new view list and notify the adapter.
            if (timePagerAdapter == null) {
                timePagerAdapter = new ChooseTimePagerAdapter();
                timePagerAdapter.setViews(views);
                timeViewPager.setAdapter(timePagerAdapter);
                timeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // Checking the button fires the RadioGroup listener below, which calls
                        // setCurrentItem on the page that is already showing. This keeps the tab
                        // and the page matched.
                        dayRadioGroup.check(dayRadioButtons.get(arg0).getId());
                        RadioButton radioButton = (RadioButton) dayRadioGroup.getChildAt(arg0);
                        selectedDay = radioButton.getText().toString();
                    }
                });
            } else {
                timePagerAdapter.setViews(views);
                timePagerAdapter.notifyDataSetChanged();
            }
            emptyLayout.setVisibility(View.GONE);
        }

        // The listener is set again on every call and replaces the previous one. It scans the
        // children to find the index of the checked id and moves the pager to that index.
        dayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        timeViewPager.setCurrentItem(i);
                        RadioButton radioButton = (RadioButton) group.getChildAt(i);
                        selectedDay = radioButton.getText().toString();
                    }
                }
            }
        });
    }

    // 绑定监听器
    private void bindListeners() {
        BackClickListener backClickListener = new BackClickListener();
        headBackView.setOnClickListener(backClickListener);
        anotherButton.setOnClickListener(backClickListener);
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // anotherButton shares this listener, but only the back view reacts. anotherButton is
            // also hidden in initViews.
            if (v == headBackView) { // 返回
                finish();
            }
        }
    }

    // 读取INTENT中的信息
    private void readIntent() {
        // 读取INTENT
        Intent intent = this.getIntent();
        // When there is no intent, finish() only schedules the close, and onIntentReady below
        // still runs.
        if (intent != null) {
            // 地址
            coordinate = intent.getStringExtra(coordinateKey);
            // 类型
            type = intent.getIntExtra(typeKey, 0);
            childType = intent.getIntExtra(childTypeKey, 0);
        } else {
            this.finish();
        }
        onIntentReady();
    }

    // 当MAIN INTENT就绪
    private void onIntentReady() {
    }

    // 重写选择预约时间
    @Override
    public void onTimeSelected(TimeSlot slot) {
        // The result carries the slot's date under timeKey and the latest server-sent duration
        // under the literal "serviceTime", which is the same string as serviceTimeKey.
        Intent intent = new Intent();
        intent.putExtra(timeKey, slot.getDate()); // 预约时间
        intent.putExtra("serviceTime", serviceTime); // 服务时长
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResult(Object resultData, AbsHttpAction action) {
        // The cast assumes every result delivered to this callback is AppointmentTimeData.
        AppointmentTimeData data = (AppointmentTimeData) resultData;

        // 将服务时间放入字典
        for (TimeSlot slot : data.timeSlots) {
            // Slots are grouped by their time text. A later result for a day that is already
            // present appends to that day's existing list instead of replacing it.
            String key = slot.getTimeText();
            if (dayTimes.containsKey(key))
                dayTimes.get(key).add(slot);
            else {
                List<TimeSlot> slots = new ArrayList<TimeSlot>();
                slots.add(slot);
                dayTimes.put(key, slots);
            }
        }

        // 加载到BookingController
        BookingController.getInstance().setPendingCallback(hasLoaded);

        // serviceTime has to be set before loadTimeTabs, because each page reads it through
        // setSlotCount.
        serviceTime = data.serviceTime;
        loadTimeTabs();
    }

    @Override
    public void onError(Object errorData, Throwable exception) {
        // On failure the loading placeholder is hidden and no tabs or pages are added.
        emptyLayout.setVisibility(View.GONE);
    }

    // 重写onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choose_appointment_time_act);
        manager = BookingController.getInstance();
        initViews(); // 初始化视图
        bindListeners(); // 绑定监听器
        // readIntent runs last, because the finish path and onIntentReady come after the views and
        // listeners are ready.
        readIntent(); // 读取INTENT中的信息
    }
}
