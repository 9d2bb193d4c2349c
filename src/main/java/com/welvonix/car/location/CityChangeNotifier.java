/*
 * Keeps a static, process-wide list of CityChangeListener objects and calls each one, in
 * registration order, whenever notifyCityChanged receives a new ServerCity.
 */
package com.welvonix.car.location;

import com.welvonix.car.model.ServerCity;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: CityChangeNotifier
 * @Description: 通知所有已注册的监听器城市发生变化
 */
public class CityChangeNotifier {

    private static List<CityChangeListener> listeners = new LinkedList<CityChangeListener>();

    public static void addListener(CityChangeListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice. removeListener
        // drops only its first entry.
        listeners.add(listener);
    }

    public static void notifyCityChanged(ServerCity serverCity) {
        for (CityChangeListener listener : listeners) {
            listener.onCityChanged(serverCity);
        }
    }

    public static void removeListener(CityChangeListener listener) {
        listeners.remove(listener);
    }

}
