/*
 * Empty class in the slider package, declaring no fields or methods.
 */
package com.galtaza.sibofix.model.slider;

public class SliderItems {

}
