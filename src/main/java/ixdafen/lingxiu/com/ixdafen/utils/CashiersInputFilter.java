package ixdafen.lingxiu.com.ixdafen.utils;

/**
 * Lets a car price field (in 万元) take only an amount, as {@link CashierInputFilter}, with at most
 * four digits before the point, so up to 9999.99万.
 */
public class CashiersInputFilter extends CashierInputFilter {

    public CashiersInputFilter() {
        super("(0|[1-9][0-9]{0,3})?(\\.[0-9]{0,2})?");
    }
}
