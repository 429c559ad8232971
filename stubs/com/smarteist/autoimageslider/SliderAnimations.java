// Stand-in for Smarteist's auto image slider SliderAnimations: how pages move. SIMPLETRANSFORMATION
// is the plain slide.
package com.smarteist.autoimageslider;

/**
 * Only SIMPLETRANSFORMATION is defined here. The library's enum offers more animations.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
