package ads;

/**
 * Stand-in for AdMob's ad size (no ad service is here): i is the banner, 50 dp high.
 */
public class AdSize {
    public static final AdSize i = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
