package org.velreren.video.qyskin.base.impl.theme;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.velreren.video.qyskin.QYSkin;

/**
 * Gson反序列化QYSkin列表所用的类型
 */
final class ThemeSkinTypeToken extends TypeToken<ArrayList<QYSkin>> {
}
