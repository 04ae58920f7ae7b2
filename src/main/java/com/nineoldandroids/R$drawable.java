package com.nineoldandroids;

/**
 * Constant IDs get inlined into callers, so changing one means recompiling every user.
 */
public final class R$drawable {

	public static final int ic_launcher = 0x7f02008b;
}
