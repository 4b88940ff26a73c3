/*
 * Age and gender of one detected face, as plain numbers.
 */
package com.iqiyi.iig.shai.detect.model;

public class FaceAttribute {
    public float age;
    public int gender;
}
