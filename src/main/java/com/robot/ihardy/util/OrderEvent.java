package com.robot.ihardy.util;

/**
 * EventBus event: a package bought through OrderPayment was paid online.
 */
public class OrderEvent {
}
