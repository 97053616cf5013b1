package ixdafen.lingxiu.com.ixdafen.utils;

/**
 * Lets a money field take only an amount, as {@link CashierInputFilter}.
 */
public class CashiersssInputFilter extends CashierInputFilter {
}
