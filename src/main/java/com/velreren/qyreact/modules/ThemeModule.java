/*
 * Exposes the current theme to JavaScript as the themeInfo constant. The static getCurrentTheme is
 * also used by QYEventModule for theme-change events, and enableSkinStatusBar passes a request to
 * native handlers as a ReactEvent.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventManager;

import java.util.HashMap;
import java.util.Map;

public class ThemeModule extends ReactContextBaseJavaModule {
    public static final String ACTION_ENABLE_SKIN_STATUS_BAR = "enableSkinStatusBar";
    public static final String THEME_ACTION = "themeAction";

    public ThemeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QYRNThemeModule";
    }

    /**
     * Delegates to BaseLineService, so the constant and the skin-change event payload come from
     * one source.
     */
    public static WritableMap getCurrentTheme() {
        return BaseLineService.getCurrentTheme();
    }

    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("themeInfo", getCurrentTheme());
        return constants;
    }

    @ReactMethod
    public void enableSkinStatusBar(String id) {
        // Built with the same constructor argument as QYEventModule.emit; handlers tell this
        // request apart through the themeAction key, which is set to enableSkinStatusBar, and the
        // id becomes its unique ID.
        ReactEvent event = new ReactEvent(1);
        WritableMap map = new WritableNativeMap();
        map.putString(ThemeModule.THEME_ACTION, ThemeModule.ACTION_ENABLE_SKIN_STATUS_BAR);
        event.setUniqueID(id);
        event.setReadableMap(map);
        ReactEventManager.getInstance().emitEvent(event);
    }
}
