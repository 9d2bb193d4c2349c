/*
 * Declares an empty entity class with no fields or methods.
 */
package com.welvonix.car.entity;

public class  UserInfoEntity {
}
