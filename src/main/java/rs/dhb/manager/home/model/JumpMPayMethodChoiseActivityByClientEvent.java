/*
 * Holds a single int type; ManagerNavigator.jump posts it as a sticky EventBus event after opening
 * the manager home screen.
 */
package rs.dhb.manager.home.model;

/**
 * 客户端交给管理端支付页的事件
 */
public class JumpMPayMethodChoiseActivityByClientEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
