package ixdafen.lingxiu.com.ixdafen.utils;

/**
 * Lets a mileage field (in 万公里) take only a number, as {@link CashierInputFilter}, with at most
 * three digits before the point, so up to 999.99万公里.
 */
public class CashierssInputFilter extends CashierInputFilter {

    public CashierssInputFilter() {
        super("(0|[1-9][0-9]{0,2})?(\\.[0-9]{0,2})?");
    }
}
