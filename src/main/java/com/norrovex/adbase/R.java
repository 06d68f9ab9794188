package com.norrovex.adbase;

public final class R {
  private R() {}

  public static final class attr {
    public static final int ratioHeightLayout = 0x7f0200c5;

    public static final int ratioType = 0x7f0200c6;

    public static final int ratioWidthLayout = 0x7f0200c7;

    private attr() {}
  }

  public static final class id {
    public static final int byHeight = 0x7f070047;

    public static final int byWidth = 0x7f070048;

    private id() {}
  }

  public static final class styleable {
    public static final int[] RatioLayout = {
            0x7f0200c5, 0x7f0200c6, 0x7f0200c7
    };

    public static final int RatioLayout_ratioHeightLayout = 0;

    public static final int RatioLayout_ratioType = 1;

    public static final int RatioLayout_ratioWidthLayout = 2;

    private styleable() {}
  }
}
