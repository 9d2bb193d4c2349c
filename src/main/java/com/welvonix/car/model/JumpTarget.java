/*
 * Describes where a tapped item should lead: an integer type picks the destination, value carries
 * a link or code, and name and id are kept for callers. isLoginRequired and createIntent both
 * switch on the same type.
 */
package com.welvonix.car.model;

import android.content.Context;
import android.content.Intent;

import com.welvonix.util.IntentUtils;
import com.welvonix.view.ActivityExchangeActivity;
import com.welvonix.view.NewBuyMealCardActivity;
import com.welvonix.view.NewRechargeVoucherActivtiy;
import com.welvonix.view.ShareActivity;

public class JumpTarget {

    private int type;

    private String value;

    private String name;

    private long id;

    private String extra;

    public JumpTarget(int type, String value, String extra, String name, long id) {
        this.type = type;
        this.value = value;
        this.extra = extra;
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    /**
     * 判断是否进行跳转到登录页面
     */
    public boolean isLoginRequired() {
        boolean loginRequired = false;
        // Types 2, 3, 5 and 6 need login; 1, 4 and any other value do not.
        switch (type) {
            case 2:
            case 3:
            case 5:
            case 6: {
                loginRequired = true;
                break;
            }
        }
        return loginRequired;
    }

    /**
     * 创建目标的Intent
     */
    public Intent createIntent(Context context) {
        Intent intent = null;
        switch (type) {
            // Type 1 and any unlisted type both build the intent from value through IntentUtils.
            case 1: {
                intent = IntentUtils.createIntent(value);
                break;
            }
            case 2: {
                //充值
                intent = new Intent(context, NewRechargeVoucherActivtiy.class);
                break;
            }
            case 3: {
                //兑换
                intent = new Intent(context, ActivityExchangeActivity.class);
                // For type 3 with value "ABC" the exchange screen receives "ABC" under the key
                // exchange_code.
                intent.putExtra("exchange_code", value);
                break;
            }
            case 4: {
                intent = new Intent(context, ShareActivity.class);
                break;
            }
            // Type 5 returns null, so callers must check for null before starting an activity,
            // even though it counts as login-required.
            case 5: {
                //不跳转
                break;
            }
            case 6: {
                intent = new Intent(context, NewBuyMealCardActivity.class);
                break;
            }
            default: {
                intent = IntentUtils.createIntent(value);
                break;
            }
        }
        return intent;
    }
}
