/*
 * An empty package-private class with no fields or methods.
 */
package com.robot.ihardy.ui;

class EmptyStub {
}
