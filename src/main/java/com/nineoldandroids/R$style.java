package com.nineoldandroids;

/**
 * Style IDs are inlined by the compiler; editing them needs a full rebuild.
 */
public final class R$style {
    /**
     * Base application theme.
     */
    public static final int AppBaseTheme = 0x7f070000;

    /**
     * Application theme.
     */
    public static final int AppTheme = 0x7f070001;
}
