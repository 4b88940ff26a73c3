// A stand-in for AndroidPicker's cn.qqtheme.framework.entity.Area (JCenter only, not served), not
// the real library: the fields that city.json carries and the name the pickers show.
package cn.qqtheme.framework.entity;

public class Area {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** The text a picker shows for this area. */
    public String getName() {
        return areaName;
    }
}
