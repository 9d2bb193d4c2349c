/*
 * Collects the entries of the "photo" array as strings for getPhotos.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取上传的图片索引
 *
 */
public class UploadPicAddTransacationResult extends AbsServerReturnData {

    private List<String> photos;

    public List<String> getPhotos() {
        return photos;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONArray jsonArray = data.optJSONArray("photo");
        if(jsonArray != null) {
            // The list is created only when the array exists, so getPhotos returns null, not an
            // empty list, when the response has none.
            photos = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                photos.add(jsonArray.optString(i));
            }
        }
    }
}
