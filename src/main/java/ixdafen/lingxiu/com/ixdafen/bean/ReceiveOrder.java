package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * A received order. StandardReportActivity only declares a field of this type and reads nothing from it.
 */
public class ReceiveOrder {
}
