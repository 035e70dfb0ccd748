/*
 * Working replacement for the data library's BigDecimal helpers (istad.math.BDMath): arithmetic where a
 * missing (null) amount counts as zero.
 */
package istad.math;

import java.math.BigDecimal;

public class BDMath {

    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return zero(a).multiply(zero(b));
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return zero(a).add(zero(b));
    }

    private static BigDecimal zero(BigDecimal n) {
        return n == null ? BigDecimal.ZERO : n;
    }
}
