// Stand-in for Smarteist's auto image slider IndicatorAnimations: how the page dots move.
package com.smarteist.autoimageslider;

/**
 * Only WORM is defined here. The library's enum offers more animations.
 */
public enum IndicatorAnimations {
    WORM
}
