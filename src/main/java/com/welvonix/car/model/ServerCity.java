/*
 * Persisted by AccountManager under the server_city_name and server_city_code preference keys.
 */
package com.welvonix.car.model;

/**
 * 记录城市名称和对应的编码
 */
public class ServerCity {

    public String name;
    public String code;

    public ServerCity(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
