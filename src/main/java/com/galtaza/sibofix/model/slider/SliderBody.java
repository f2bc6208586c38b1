package com.galtaza.sibofix.model.slider;

/**
 * Drawer row: the action id SliderAdapter opens, its title and the drawable name of its icon.
 */
public class SliderBody extends SliderItems {

    private String itemId;
    private String itemTitle;
    private String itemIcon;

    public SliderBody(String itemId, String itemTitle, String itemIcon) {
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        this.itemIcon = itemIcon;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemIcon() {
        return itemIcon;
    }
}
