/*
 * Event object carrying one public int, the list position of the paid order.
 */
package rs.dhb.manager.order.model;

/**
 * 订单付款完成的事件, position 为订单在列表中的位置(-1 表示不更新列表)
 */
public class PaymentEvent {

    public int position;

    public PaymentEvent(int position) {
        this.position = position;
    }
}
