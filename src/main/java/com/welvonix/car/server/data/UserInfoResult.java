/*
 * Parses a user's profile: name, sex and avatar from top-level fields, then addresses, cars and
 * address classifications from three arrays, and labels from a comma-separated string. Each list
 * field starts empty and only grows. Each array section is skipped when its key is missing or not
 * an array, and non-object elements inside an array are skipped.
 */
package com.welvonix.car.server.data;

import android.text.TextUtils;

import com.welvonix.car.entity.UserAddressClassifyEntity;
import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.car.entity.UserCarEntity;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户信息 请求结果解析类
 * 
 */
public class UserInfoResult extends AbsServerReturnData {
    /**
     * name and avatar become empty strings when absent, and sex becomes 0.
     */
    public String name, avatar;
    public int sex;
    public List<UserAddressEntity> addresses = new ArrayList<UserAddressEntity>();
    public List<UserCarEntity> cars = new ArrayList<UserCarEntity>();
    public List<UserAddressClassifyEntity> classifies = new ArrayList<UserAddressClassifyEntity>();  
    public List<String> labels = new ArrayList<String>();

    @Override
    protected void parseData(JSONObject data) {
        name = data.optString("name");
        sex = data.optInt("sex");
        avatar = data.optString("avatar");
        JSONArray jsonArr = data.optJSONArray("addressList");
        if(jsonArr!=null) {
            for(int i=0;i<jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                if(jsonObj!=null) {
                    long id = jsonObj.optLong("id");
                    String coordinate = jsonObj.optString("coordinate");
                    String address = jsonObj.optString("address");
                    String classify = jsonObj.optString("classify");
                    // The constructor takes addressTitle before classify, an order that differs
                    // from the order in which they are read here.
                    String addressTitle = jsonObj.optString("addressTitle");
                    String cityCode = jsonObj.optString("cityCode");
                    // As with cars, the create and update dates come from the current time, not
                    // from the response.
                    Date createDate = new Date();
                    Date updateDate = new Date();

                    UserAddressEntity addr = new UserAddressEntity(id, coordinate, address, addressTitle, classify, cityCode, createDate, updateDate);
                    addresses.add(addr);
                }
            }
        }
        jsonArr = data.optJSONArray("carList");
        if(jsonArr!=null) {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    long id = jsonObj.optLong("id");
                    String color = jsonObj.optString("color");
                    String plateNum = jsonObj.optString("plateNum");
                    String plateArea = jsonObj.optString("plateArea");
                    String models = jsonObj.optString("models");
                    Date createDate = new Date();
                    Date updateDate = new Date();

                    UserCarEntity car = new UserCarEntity(id, color, plateNum, plateArea, models, createDate, updateDate);
                    cars.add(car);
                }
            }
        }

        // 获取地址分类
        jsonArr = data.optJSONArray("classifyList");
        if(jsonArr != null) {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    long id = jsonObj.optLong("id");
                    // This local name shadows the name field, which keeps the user's name read at
                    // the top.
                    String name = jsonObj.optString("name");
                    UserAddressClassifyEntity classify = new UserAddressClassifyEntity(id, name);
                    classifies.add(classify);

                }
            }
        }

        // 标签
        String labelsStr = data.optString("labels");
        // TextUtils.isEmpty rejects both null and empty text before splitting.
        if(!TextUtils.isEmpty(labelsStr)){
            // split drops trailing empty strings but keeps inner ones: "a,,b," yields "a", "" and
            // "b", so empty labels can appear. No trimming is applied, so " b" keeps its space.
            String[] strs = labelsStr.split(",");  
            for(String str : strs) {
                labels.add(str);
            }
        }
    }

}
