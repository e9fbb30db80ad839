package cn.ixrelin.event.message;

/**
 * Posted when the order status view is tapped.
 */
public class OrderStatusClickEvent {
}
