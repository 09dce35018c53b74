package androidx.compose.foundation;

public final class R {
  private R() {}

  public static final class id {
    public static final int compose_prefetch_scheduler;

    private id() {}

    static {
      compose_prefetch_scheduler = 2131362292;
    }
  }

  public static final class string {
    public static final int autofill;
    public static final int tooltip_description;
    public static final int tooltip_label;

    private string() {}

    static {
      autofill = 2132017298;
      tooltip_description = 2132022358;
      tooltip_label = 2132022359;
    }
  }
}
