/*
 * Collects the entries of the "photo_list" array as strings into a photo list exposed through
 * hasPhotos and getPhotos.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionPhotoResult extends AbsServerReturnData {
    /**
     * Starts empty and is never reassigned, so hasPhotos stays false until parseData adds at least
     * one entry.
     */
    private List<String> photos = new ArrayList<String>();

    @Override
    protected void parseData(JSONObject data) {
        JSONArray photoArr = data.optJSONArray("photo_list");
        if (photoArr != null && photoArr.length() > 0) {
            for (int i = 0; i < photoArr.length(); i++) {
                photos.add(photoArr.optString(i));
            }
        }
    }

    public boolean hasPhotos() {
        return photos.size() > 0;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
