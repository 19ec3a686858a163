package com.robot.ihardy;

public final class R {
}
