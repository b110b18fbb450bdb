/*
 * Holds the client system settings returned by the server, all under one data object whose grouped
 * settings are nested static classes. Nearly every value is a String, so flags, counts and ids
 * stay as text and readers must parse them. APPConfigData extends java.util.Observable, and
 * setting the cart count is the one change that notifies its observers with the new value. The
 * grouped classes have getters only, and three of them declare no fields at all.
 */
package com.rs.dhb.config;

/**
 * 客户端系统设置（DingHuo systemSet 的返回）
 */
public class APPConfigResult {

    /**
     * Has no setter; getData returns the field as stored, so it is null whenever no data object
     * was filled in.
     */
    private APPConfigData data;

    public APPConfigData getData() {
        return data;
    }

    /**
     * Observers are held by this instance, so anything watching the cart count must register on
     * the same APPConfigData that later gets setCart_count. A fresh instance starts with no
     * observers, and every other setter here only assigns.
     */
    public static class APPConfigData extends java.util.Observable {
        private APPOpenSet open_set;
        private APPGoodsSet goods_set;
        private APPOrderSet order_set;
        private APPInventorySet inventory_set;
        private CollaboratorSet collaborator_set;
        private IMSet im_set;
        private AppSet app_set;
        private String clearing_form;
        /**
         * The count is kept as text. Only setCart_count informs observers; the field's starting
         * value triggers nothing.
         */
        private String cart_count;
        private String company_name;
        private String accounts_name;
        private String company_id;
        private String accounts_id;
        private String clients_id;
        private String is_more;
        private String need_verificate;
        private String company_logo;
        private String goods_category_display_type;
        private String client_name;
        /**
         * The only boolean in the object; it is false unless set.
         */
        private boolean is_noread;
        private CompanyFeature company_feature;
        private ClientRebate client_rebate;

        public APPOpenSet getOpen_set() {
            return open_set;
        }

        public void setOpen_set(APPOpenSet open_set) {
            this.open_set = open_set;
        }

        public APPGoodsSet getGoods_set() {
            return goods_set;
        }

        public void setGoods_set(APPGoodsSet goods_set) {
            this.goods_set = goods_set;
        }

        public APPOrderSet getOrder_set() {
            return order_set;
        }

        public void setOrder_set(APPOrderSet order_set) {
            this.order_set = order_set;
        }

        public APPInventorySet getInventory_set() {
            return inventory_set;
        }

        public void setInventory_set(APPInventorySet inventory_set) {
            this.inventory_set = inventory_set;
        }

        public CollaboratorSet getCollaborator_set() {
            return collaborator_set;
        }

        public void setCollaborator_set(CollaboratorSet collaborator_set) {
            this.collaborator_set = collaborator_set;
        }

        public IMSet getIm_set() {
            return im_set;
        }

        public void setIm_set(IMSet im_set) {
            this.im_set = im_set;
        }

        public AppSet getApp_set() {
            return app_set;
        }

        public void setApp_set(AppSet app_set) {
            this.app_set = app_set;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public void setClearing_form(String clearing_form) {
            this.clearing_form = clearing_form;
        }

        public String getCart_count() {
            return cart_count;
        }

        /** 购物车数量变化时通知观察者(首页角标) */
        public void setCart_count(String cart_count) {
            this.cart_count = cart_count;
            // setChanged must come first, because Observable.notifyObservers does nothing unless
            // the changed flag is set, and it clears the flag afterwards. Observers get the new
            // String as their argument and are notified even when the count is unchanged or null.
            setChanged();
            notifyObservers(cart_count);
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getAccounts_name() {
            return accounts_name;
        }

        public void setAccounts_name(String accounts_name) {
            this.accounts_name = accounts_name;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getAccounts_id() {
            return accounts_id;
        }

        public void setAccounts_id(String accounts_id) {
            this.accounts_id = accounts_id;
        }

        public String getClients_id() {
            return clients_id;
        }

        public void setClients_id(String clients_id) {
            this.clients_id = clients_id;
        }

        public String getIs_more() {
            return is_more;
        }

        public void setIs_more(String is_more) {
            this.is_more = is_more;
        }

        public String getNeed_verificate() {
            return need_verificate;
        }

        public void setNeed_verificate(String need_verificate) {
            this.need_verificate = need_verificate;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public String getGoods_category_display_type() {
            return goods_category_display_type;
        }

        public void setGoods_category_display_type(String goods_category_display_type) {
            this.goods_category_display_type = goods_category_display_type;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        /**
         * The boolean getter puts the is prefix in front of the field name is_noread, which gives
         * isIs_noread.
         */
        public boolean isIs_noread() {
            return is_noread;
        }

        public void setIs_noread(boolean is_noread) {
            this.is_noread = is_noread;
        }

        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public void setCompany_feature(CompanyFeature company_feature) {
            this.company_feature = company_feature;
        }

        public ClientRebate getClient_rebate() {
            return client_rebate;
        }

        public void setClient_rebate(ClientRebate client_rebate) {
            this.client_rebate = client_rebate;
        }
    }

    /**
     * Settings for opening the shop to clients: three raw String values with getters only.
     */
    public static class APPOpenSet {
        private String client_view_goods;
        private String forbidden_alter_login_mobile;
        private String forbidden_alter_receiving_address;

        public String getClient_view_goods() {
            return client_view_goods;
        }

        public String getForbidden_alter_login_mobile() {
            return forbidden_alter_login_mobile;
        }

        public String getForbidden_alter_receiving_address() {
            return forbidden_alter_receiving_address;
        }
    }

    /**
     * Goods display and price settings as raw Strings, read-only here.
     */
    public static class APPGoodsSet {
        private String small_units_price;
        private String goods_gross_profit_display;
        private String sell_price;

        public String getSmall_units_price() {
            return small_units_price;
        }

        public String getGoods_gross_profit_display() {
            return goods_gross_profit_display;
        }

        public String getSell_price() {
            return sell_price;
        }
    }

    /**
     * Invoice-related order settings as raw Strings.
     */
    public static class APPOrderSet {
        private String plain_invoice;
        private String added_tax_invoice;

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }
    }

    /**
     * Declares no members, so it holds no settings.
     */
    public static class APPInventorySet {
    }

    /**
     * Declares no members, so it holds no settings.
     */
    public static class CollaboratorSet {
    }

    /**
     * Instant-messaging settings: account, password and open value as raw Strings with getters
     * only.
     */
    public static class IMSet {
        private String im_account;
        private String im_password;
        private String im_open;

        public String getIm_account() {
            return im_account;
        }

        public String getIm_password() {
            return im_password;
        }

        public String getIm_open() {
            return im_open;
        }
    }

    /**
     * Declares no members, so it holds no settings.
     */
    public static class AppSet {
    }

    /**
     * The company's feature switches as raw Strings. There are getters only, so callers compare
     * the text themselves.
     */
    public static class CompanyFeature {
        private String iss;
        private String iss_collaborator;
        private String enabled_client_invite_new_client_rebate;
        private String order_integral_pay;
        private String order_rebate_pay;

        public String getIss() {
            return iss;
        }

        public String getIss_collaborator() {
            return iss_collaborator;
        }

        public String getEnabled_client_invite_new_client_rebate() {
            return enabled_client_invite_new_client_rebate;
        }

        public String getOrder_integral_pay() {
            return order_integral_pay;
        }

        public String getOrder_rebate_pay() {
            return order_rebate_pay;
        }
    }

    /**
     * Client rebate settings, holding one raw String value.
     */
    public static class ClientRebate {
        private String finance_rebate_recharge;

        public String getFinance_rebate_recharge() {
            return finance_rebate_recharge;
        }
    }
}
