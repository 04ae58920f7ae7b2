package com.nineoldandroids;

/**
 * String IDs are compile-time constants, copied into each class that reads them.
 */
public final class R$string {

   public static final int app_name = 0x7f060000;
}
