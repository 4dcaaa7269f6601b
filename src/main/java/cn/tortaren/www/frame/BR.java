package cn.tortaren.www.frame;

/**
 * Data-binding resource identifiers.
 */
public class BR {
    /**
     * Zero is the data-binding id that means every property.
     */
    public static final int _all = 0;
}
