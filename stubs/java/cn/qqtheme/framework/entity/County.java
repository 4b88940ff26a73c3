// A stand-in for AndroidPicker's cn.qqtheme.framework.entity.County, not the real library.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
