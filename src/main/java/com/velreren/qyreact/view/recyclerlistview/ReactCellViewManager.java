/*
 * React Native manager for "QYReactCellView" cells. It applies the cellHeight and viewType props,
 * exports the onUpdateView direct event, and maps the "onComponentUpdated" command to id 0. When
 * that command arrives, it posts a task that asks the cell's ReactRecyclerView parent to lay the
 * cell out again, unless the cell has a fixed height.
 */
package com.velreren.qyreact.view.recyclerlistview;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class ReactCellViewManager extends ViewGroupManager<ReactCellView> {

    private static final String CLASS_NAME = "QYReactCellView";
    private static final String KEY_UPDATED = "onComponentUpdated";
    private static final String REGISTRATION_NAME = "registrationName";
    /**
     * Serves both as the exported command id and as the switch case in receiveCommand, so both
     * stay in step.
     */
    private static final int VALUE_UPDATED = 0;

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onUpdateView", MapBuilder.of(REGISTRATION_NAME, "onUpdateView"))
                .build();
    }

    @Override
    public Map getCommandsMap() {
        return MapBuilder.builder()
                .put(KEY_UPDATED, VALUE_UPDATED)
                .build();
    }

    /**
     * Converts dp to px and truncates the fraction; for example 50 dp at density 3 becomes 150 px.
     */
    @ReactProp(name = "cellHeight")
    public void setCellHeight(ReactCellView view, double height) {
        //javascript 默认单位都是dp，在js这边给我们的数值是dp，所以需要转成px才能正确应用
        view.setCellViewHeight((int) PixelUtil.toPixelFromDIP(height));
    }

    @ReactProp(name = "viewType")
    public void setViewType(ReactCellView ReactCellView, int viewType) {
        ReactCellView.setViewType(viewType);
    }

    @Override
    public ReactCellView createViewInstance(ThemedReactContext reactContext) {
        return new ReactCellView(reactContext);
    }

    @Override
    public void receiveCommand(final ReactCellView root, int commandId, ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case VALUE_UPDATED:
                // Deferring through post means the parent and fixed-height checks run later on the
                // UI thread, not at the moment the command arrives.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cells that are not directly inside a ReactRecyclerView ignore the
                        // command.
                        if (root.getParent() != null && root.getParent() instanceof ReactRecyclerView) {
                            if (!root.isFixedHeight()) {
                                ((ReactRecyclerView) root.getParent()).requestLayout(root);
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

}
