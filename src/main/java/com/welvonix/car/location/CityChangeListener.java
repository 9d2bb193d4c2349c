package com.welvonix.car.location;

import com.welvonix.car.model.ServerCity;

/**
 * @ClassName: CityChangeListener
 */
public interface CityChangeListener {

    /**
    * onCityChanged:城市发生变化的回调
    * 
    */
    void onCityChanged(ServerCity serverCity);
}
