package com.nineoldandroids;

public final class R {
	/**
	 * Constant IDs get inlined into callers, so changing one means recompiling every user.
	 */
	public static final class drawable {

		public static final int ic_launcher = 0x7f02008b;
	}

	/**
	 * String IDs are compile-time constants, copied into each class that reads them.
	 */
	public static final class string {

	   public static final int app_name = 0x7f060000;
	}

	/**
	 * Style IDs are inlined by the compiler; editing them needs a full rebuild.
	 */
	public static final class style {
	    /**
	     * Base application theme.
	     */
	    public static final int AppBaseTheme = 0x7f070000;

	    /**
	     * Application theme.
	     */
	    public static final int AppTheme = 0x7f070001;
	}
}
