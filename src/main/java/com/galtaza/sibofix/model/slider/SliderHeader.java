package com.galtaza.sibofix.model.slider;

/**
 * Drawer header: the user's name, designation and the drawable name of the default picture.
 */
public class SliderHeader extends SliderItems {

    private String name;
    private String image;
    private String designation;

    public SliderHeader(String name, String image, String designation) {
        this.name = name;
        this.image = image;
        this.designation = designation;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesignation() {
        return designation;
    }
}
