package ixdafen.lingxiu.com.ixdafen.bean;

import org.litepal.crud.DataSupport;

/**
 * Local copy of one brand, series or model from brandSeriesApp.queryBrandSeries, kept in the
 * CarModelTable table so the brand screen need not fetch everything each time. ids is the
 * server's id (LitePal keeps its own id); level "0" is a brand, "1" a series, "2" a model.
 */
public class CarModelTable extends DataSupport {

    private String ids;
    private String fkid;
    private String name;
    private String level;
    private String initials;
    private String logo;
    private String isHot;
    private String isParent;
    private int sort;
    private String addTime;
    private String brandSeriesList;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setFkid(String fkid) {
        this.fkid = fkid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBrandSeriesList(String brandSeriesList) {
        this.brandSeriesList = brandSeriesList;
    }

    /**
     * Two rows are the same entry when they carry the same server id, so that the brand screen's
     * removeAll between the stored rows and a fresh answer finds the ones both hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarModelTable)) {
            return false;
        }
        String other = ((CarModelTable) o).ids;
        return ids == null ? other == null : ids.equals(other);
    }

    @Override
    public int hashCode() {
        return ids == null ? 0 : ids.hashCode();
    }
}
