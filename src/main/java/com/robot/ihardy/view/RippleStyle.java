/*
 * Ripple drawing styles, each tagged with a numeric code.
 */
package com.robot.ihardy.view;

public enum RippleStyle {
    /**
     * 单圈样式
     */
    SIMPLE(0),

    /**
     * 双圈样式
     */
    DOUBLE(1),

    /**
     * 方形样式
     */
    RECTANGLE(2);
    
    /**
     * The codes run 0, 1 and 2 in declaration order.
     */
    int value = 0;
    
    RippleStyle(int value) {
    	this.value = value;
    }
}
