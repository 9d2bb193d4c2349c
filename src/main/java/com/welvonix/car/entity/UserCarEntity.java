/*
 * Plain holder for one saved car. It keeps a nullable id, the color, the plate number and plate
 * area as separate strings, the model text, and the creation and update times. The full
 * constructor takes its values in field order, and each setter stores its argument as given, with
 * no checks.
 */
package com.welvonix.car.entity;

/**
 * Entity mapped to table "user_car".
 */
public class UserCarEntity {

    private Long id;
    private String color;
    private String plate_num;
    /**
     * Kept separate from plate_num; nothing here joins the two into a full plate.
     */
    private String plate_area;
    private String models;
    /**
     * Times are held as Date objects, and nothing in this class sets them automatically.
     */
    private java.util.Date create_time;
    private java.util.Date update_time;

    public UserCarEntity() {
    }

    public UserCarEntity(Long id, String color, String plate_num, String plate_area, String models, java.util.Date create_time, java.util.Date update_time) {
        this.id = id;
        this.color = color;
        this.plate_num = plate_num;
        this.plate_area = plate_area;
        this.models = models;
        this.create_time = create_time;
        this.update_time = update_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getPlate_area() {
        return plate_area;
    }

    public void setPlate_area(String plate_area) {
        this.plate_area = plate_area;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public java.util.Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(java.util.Date create_time) {
        this.create_time = create_time;
    }

    public java.util.Date getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(java.util.Date update_time) {
        this.update_time = update_time;
    }

}
