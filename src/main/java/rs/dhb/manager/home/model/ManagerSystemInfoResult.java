/*
 * Maps the JSON reply of a system-settings request onto plain objects, with Gson filling the
 * fields by reflection and, under its default naming, each field name serving as its JSON key. The
 * outer object carries code, message and action_time alongside one ManagerSystemInfo. That object
 * holds flag strings and groups the rest into nested objects for company features, client, order,
 * goods, inventory, im settings and a dialog. Every leaf value is a String or a list, so callers
 * compare text rather than numbers or booleans. Some getters replace a missing value with "F",
 * "T", an empty string or a new empty list, while the rest pass null through, so callers must know
 * which kind they are reading.
 */
package rs.dhb.manager.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper holding a result code, a message, an action time and the system settings
 * payload. The nested types are static, so Gson and callers can create them on their own.
 */
public class ManagerSystemInfoResult {

    /**
     * Result code kept as text; it is null until set or bound, and nothing in this class checks or
     * interprets it.
     */
    private String code;
    private String message;
    /**
     * Named with an underscore because the field name is the JSON key; renaming any unannotated
     * field here silently changes the key it binds to and leaves it null after parsing.
     */
    private String action_time;
    /**
     * The settings payload stays null when the reply has no data key, so callers chaining from
     * getData() must check it first.
     */
    private ManagerSystemInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public ManagerSystemInfo getData() {
        return data;
    }

    public void setData(ManagerSystemInfo data) {
        this.data = data;
    }

    /**
     * Holds top-level flag strings plus references to the nested setting groups; a group reference
     * stays null when its key is missing, since no getter here substitutes an empty group.
     */
    public static class ManagerSystemInfo {

        private String system_name;
        /**
         * Bound from the JSON key company_union_name; read and written through getCompany_union_name
         * and setCompany_union_name.
         */
        @SerializedName("company_union_name")
        private String mCompany_union_name;
        private String company_union_id;
        private String is_salesman;
        private String role;
        private String accounts_id;
        private String need_verificate;
        private String pre_picture;
        private String pre_picture_pro;
        private String company_id;
        private String company_union_goods_name;
        private String company_union_goods_id;
        private String is_enable_zhibo;
        private String app_manager_not_show_statement;

        /**
         * The nested groups are bound by field name too, so client_manager maps onto the
         * ClienManager type; the type's name plays no part in the JSON key.
         */
        private CompanyFeature company_feature;
        private ClienManager client_manager;
        private OrderSet order_set;
        private OrderManager order_manager;
        private GoodsSet goods_set;
        private InventorySet inventory_set;
        private IMSet im_set;
        private DialogBean dialog;

        /**
         * The two ordering flags are read through getters that fall back to "F", while
         * split_type_permission has no fallback and can come back null.
         */
        private String place_order_online;
        private String place_order_offline;
        private String split_type_permission;

        public String getPlace_order_offline() {
            // Returns "F" when the value is missing, so callers can use equals without a null
            // check; a reply lacking place_order_offline yields "F", but an explicit "" passes
            // through unchanged because only null triggers the fallback.
            return place_order_offline!=null?place_order_offline:"F";
        }

        public void setPlace_order_offline(String place_order_offline) {
            this.place_order_offline = place_order_offline;
        }

        public String getPlace_order_online() {
            // Same rule as the offline flag: null becomes "F", and any other string, including "",
            // is returned as bound.
            return place_order_online!=null?place_order_online:"F";
        }

        public void setPlace_order_online(String place_order_online) {
            this.place_order_online = place_order_online;
        }

        public String getSplit_type_permission() {
            return split_type_permission;
        }

        public void setSplit_type_permission(String split_type_permission) {
            this.split_type_permission = split_type_permission;
        }

        public OrderManager getOrder_manager() {
            return order_manager;
        }

        public void setOrder_manager(OrderManager order_manager) {
            this.order_manager = order_manager;
        }

        public String getApp_manager_not_show_statement() {
            // Null becomes an empty string here rather than "F", so an absent key and an explicit
            // "" read back the same.
            return app_manager_not_show_statement==null?"":app_manager_not_show_statement;
        }

        public void setApp_manager_not_show_statement(String app_manager_not_show_statement) {
            this.app_manager_not_show_statement = app_manager_not_show_statement;
        }

        public String getIs_enable_zhibo() {
            // Empty-string fallback, so string comparisons on the result never throw even when the
            // key was absent.
            return is_enable_zhibo==null?"":is_enable_zhibo;
        }

        public void setIs_enable_zhibo(String is_enable_zhibo) {
            this.is_enable_zhibo = is_enable_zhibo;
        }


        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public void setCompany_feature(CompanyFeature company_feature) {
            this.company_feature = company_feature;
        }

        public String getNeed_verificate() {
            // Also falls back to an empty string; a check for a specific value simply returns
            // false when the key was absent.
            return need_verificate==null?"":need_verificate;
        }

        public void setNeed_verificate(String need_verificate) {
            this.need_verificate = need_verificate;
        }

        public String getAccounts_id() {
            return accounts_id;
        }

        public void setAccounts_id(String accounts_id) {
            this.accounts_id = accounts_id;
        }

        public String getCompany_union_name() {
            return mCompany_union_name;
        }

        /**
         * Paired with setRole and returns the role field unchanged, with no fallback, so it is
         * null when the reply has no role key.
         */
        public String getRose() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getIs_salesman() {
            return is_salesman;
        }

        public void setIs_salesman(String is_salesman) {
            this.is_salesman = is_salesman;
        }

        public IMSet getIm_set() {
            return im_set;
        }

        public void setIm_set(IMSet im_set) {
            this.im_set = im_set;
        }

        public String getCompany_union_goods_name() {
            return company_union_goods_name;
        }

        public void setCompany_union_goods_name(String company_union_goods_name) {
            this.company_union_goods_name = company_union_goods_name;
        }

        public String getCompany_union_goods_id() {
            return company_union_goods_id;
        }

        public void setCompany_union_goods_id(String company_union_goods_id) {
            this.company_union_goods_id = company_union_goods_id;
        }

        public String getCompany_union_id() {
            return company_union_id;
        }

        public void setCompany_union_id(String company_union_id) {
            this.company_union_id = company_union_id;
        }

        public InventorySet getInventory_set() {
            return inventory_set;
        }

        public void setInventory_set(InventorySet inventory_set) {
            this.inventory_set = inventory_set;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getPre_picture_pro() {
            return pre_picture_pro;
        }

        public void setPre_picture_pro(String pre_picture_pro) {
            this.pre_picture_pro = pre_picture_pro;
        }

        public String getPre_picture() {
            return pre_picture;
        }

        public void setPre_picture(String pre_picture) {
            this.pre_picture = pre_picture;
        }

        public ClienManager getClient_manager() {
            return client_manager;
        }

        public void setClient_manager(ClienManager client_manager) {
            this.client_manager = client_manager;
        }

        public OrderSet getOrder_set() {
            return order_set;
        }

        public void setOrder_set(OrderSet order_set) {
            this.order_set = order_set;
        }

        public GoodsSet getGoods_set() {
            return goods_set;
        }

        public void setGoods_set(GoodsSet goods_set) {
            this.goods_set = goods_set;
        }

        public String getSystem_name() {
            return system_name;
        }

        public void setSystem_name(String system_name) {
            this.system_name = system_name;
        }

        /**
         * Writes the annotated field, the same value that getCompany_union_name reads, even though
         * it sits apart from that getter.
         */
        public void setCompany_union_name(String mCompany_union_name) {
            this.mCompany_union_name = mCompany_union_name;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public void setDialog(DialogBean dialog) {
            this.dialog = dialog;
        }
    }
    /**
     * Holds im_open, im_account and im_password as plain strings; each getter returns its value as
     * bound, null included.
     */
    public static class IMSet {
        private String im_open;
        private String im_account;
        private String im_password;

        public String getIm_open() {
            return im_open;
        }

        public void setIm_open(String im_open) {
            this.im_open = im_open;
        }

        public String getIm_account() {
            return im_account;
        }

        public void setIm_account(String im_account) {
            this.im_account = im_account;
        }

        public String getIm_password() {
            return im_password;
        }

        public void setIm_password(String im_password) {
            this.im_password = im_password;
        }
    }


    /**
     * Wraps a single inventory_control string, so the JSON value for inventory_set is an object
     * holding that key, not a bare string.
     */
    public static class InventorySet{
        private String inventory_control;

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }
    }
    /**
     * Holds three flags, each of which reads back as an empty string when null.
     */
    public static class CompanyFeature {
        private String is_enabled_split_type;
        private String iss;
        private String iss_collaborator;

        public String getIs_enabled_split_type() {
            return is_enabled_split_type==null?"":is_enabled_split_type;
        }

        public void setIs_enabled_split_type(String is_enabled_split_type) {
            this.is_enabled_split_type = is_enabled_split_type;
        }

        /**
         * The only constructor takes the split-type flag, so code creating this type directly must
         * supply that value; iss and iss_collaborator start as null and read back as "".
         */
        public CompanyFeature(String is_enabled_split_type) {
            this.is_enabled_split_type = is_enabled_split_type;
        }

        public String getIss_collaborator() {
            return iss_collaborator==null?"":iss_collaborator;
        }

        public void setIss_collaborator(String iss_collaborator) {
            this.iss_collaborator = iss_collaborator;
        }

        public String getIss() {
            return iss==null?"":iss;
        }

        public void setIss(String iss) {
            this.iss = iss;
        }
    }

    /**
     * Holds two strings, add_client and update_client, which are returned with no fallback.
     */
    public static class ClienManager {
        private String add_client;
        private String update_client;

        public String getAdd_client() {
            return add_client;
        }

        public void setAdd_client(String add_client) {
            this.add_client = add_client;
        }

        public String getUpdate_client() {
            return update_client;
        }

        public void setUpdate_client(String update_client) {
            this.update_client = update_client;
        }
    }

    /**
     * Order settings: four getters (allowed minimum quantity, partial payment and the two putaway
     * flags) turn null into "", getDelivery turns null into an empty list, and the rest return
     * null unchanged.
     */
    public static class OrderSet {
        /**
         * Kept as a String even though it names a minimum, so callers must parse it themselves and
         * handle null or non-numeric text.
         */
        private String min_order_all;
        private String app_manager_allowed_min_order_quantity;
        private String returns_rights;
        private String returns_price_check;
        private String update_price_rights;
        private String returns_contact;
        private String returns_phone;
        private String returns_address;
        private String delivery_date;
        private String delivery_date_option;
        private String order_rights;
        private String partial_payment;
        private String order_app_putaway;
        private String returns_app_putaway;
        private String special_price;
        private String plain_invoice;
        private String plain_invoice_point;
        private String added_tax_invoice;
        private String added_tax_invoice_point;
        /**
         * Bound from a JSON array of strings; it stays null when the key is absent.
         */
        private List<String> delivery;

        public String getApp_manager_allowed_min_order_quantity() {
            return app_manager_allowed_min_order_quantity==null?"":app_manager_allowed_min_order_quantity;
        }

        public void setApp_manager_allowed_min_order_quantity(String app_manager_allowed_min_order_quantity) {
            this.app_manager_allowed_min_order_quantity = app_manager_allowed_min_order_quantity;
        }

        public String getPartial_payment() {
            return partial_payment==null?"":partial_payment;
        }

        public void setPartial_payment(String partial_payment) {
            this.partial_payment = partial_payment;
        }

        public String getOrder_app_putaway() {
            return order_app_putaway==null?"":order_app_putaway;
        }

        public void setOrder_app_putaway(String order_app_putaway) {
            this.order_app_putaway = order_app_putaway;
        }

        public String getReturns_app_putaway() {
            return returns_app_putaway==null?"":returns_app_putaway;
        }

        public void setReturns_app_putaway(String returns_app_putaway) {
            this.returns_app_putaway = returns_app_putaway;
        }

        public String getMin_order_all() {
            return min_order_all;
        }

        public void setMin_order_all(String min_order_all) {
            this.min_order_all = min_order_all;
        }

        public String getReturns_rights() {
            return returns_rights;
        }

        public void setReturns_rights(String returns_rights) {
            this.returns_rights = returns_rights;
        }

        public String getReturns_price_check() {
            return returns_price_check;
        }

        public void setReturns_price_check(String returns_price_check) {
            this.returns_price_check = returns_price_check;
        }

        public String getUpdate_price_rights() {
            return update_price_rights;
        }

        public void setUpdate_price_rights(String update_price_rights) {
            this.update_price_rights = update_price_rights;
        }

        public String getReturns_contact() {
            return returns_contact;
        }

        public void setReturns_contact(String returns_contact) {
            this.returns_contact = returns_contact;
        }

        public String getReturns_phone() {
            return returns_phone;
        }

        public void setReturns_phone(String returns_phone) {
            this.returns_phone = returns_phone;
        }

        public String getReturns_address() {
            return returns_address;
        }

        public void setReturns_address(String returns_address) {
            this.returns_address = returns_address;
        }


        public String getOrder_rights() {
            return order_rights;
        }

        public void setOrder_rights(String order_rights) {
            this.order_rights = order_rights;
        }

        public List<String> getDelivery() {
            // Returns a fresh ArrayList when delivery is null without storing it, so items added
            // to that list are lost and each call gives a new empty list; once a list is set, the
            // stored list itself is returned and changes to it affect the field.
            return delivery==null?new ArrayList<>():delivery;
        }

        public void setDelivery(List<String> delivery) {
            this.delivery = delivery;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public String getDelivery_date_option() {
            return delivery_date_option;
        }

        public void setDelivery_date_option(String delivery_date_option) {
            this.delivery_date_option = delivery_date_option;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public void setPlain_invoice(String plain_invoice) {
            this.plain_invoice = plain_invoice;
        }

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public void setPlain_invoice_point(String plain_invoice_point) {
            this.plain_invoice_point = plain_invoice_point;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public void setAdded_tax_invoice(String added_tax_invoice) {
            this.added_tax_invoice = added_tax_invoice;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }

        public void setAdded_tax_invoice_point(String added_tax_invoice_point) {
            this.added_tax_invoice_point = added_tax_invoice_point;
        }
    }

    public static class OrderManager {

        private String can_present;

        public String getCan_present() {
            return can_present;
        }

        public void setCan_present(String can_present) {
            this.can_present = can_present;
        }
    }

    /**
     * Goods settings: only setTypePrice and double_goods_units have fallbacks, and the other five
     * getters return null when absent.
     */
    public static class GoodsSet {

        private String quantitative_accuracy;
        private String price_accuracy;
        private String goods_multi;
        private String goods_price_type;
        private String double_goods_units;
        private String show_cost_price;
        /**
         * The field name begins with set, so Gson binds it to the JSON key setTypePrice, and its
         * accessors become getSetTypePrice and setSetTypePrice.
         */
        private String setTypePrice;


        public String getSetTypePrice() {
            // Falls back to "T", unlike the "F" fallback of the ordering flags, so a missing key
            // reads back as a different letter here than there.
            return setTypePrice==null?"T":setTypePrice;
        }

        public void setSetTypePrice(String setTypePrice) {
            this.setTypePrice = setTypePrice;
        }

        public String getShow_cost_price() {
            return show_cost_price;
        }

        public void setShow_cost_price(String show_cost_price) {
            this.show_cost_price = show_cost_price;
        }

        public String getDouble_goods_units() {
            // Empty-string fallback; an absent double_goods_units and an explicit "" cannot be
            // told apart after this getter.
            return double_goods_units==null?"":double_goods_units;
        }

        public void setDouble_goods_units(String double_goods_units) {
            this.double_goods_units = double_goods_units;
        }

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public void setGoods_price_type(String goods_price_type) {
            this.goods_price_type = goods_price_type;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        public void setQuantitative_accuracy(String quantitative_accuracy) {
            this.quantitative_accuracy = quantitative_accuracy;
        }

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public void setPrice_accuracy(String price_accuracy) {
            this.price_accuracy = price_accuracy;
        }

        public String getGoods_multi() {
            return goods_multi;
        }

        public void setGoods_multi(String goods_multi) {
            this.goods_multi = goods_multi;
        }
    }
    /**
     * Describes a dialog as a type string, one message object and a list of buttons, and any of
     * them may be null.
     */
    public static class DialogBean {

        private String dialog_type;
        private MessageBean message;
        private List<ButtonBean> button;

        public String getDialog_type() {
            return dialog_type;
        }

        public void setDialog_type(String dialog_type) {
            this.dialog_type = dialog_type;
        }

        public MessageBean getMessage() {
            return message;
        }

        public void setMessage(MessageBean message) {
            this.message = message;
        }

        public List<ButtonBean> getButton() {
            // Unlike getDelivery, this returns null rather than an empty list when no buttons were
            // bound, so iterating over it needs a null check.
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        /**
         * The dialog's message: params, title and content.
         */
        public static class MessageBean {

            /**
             * Kept as one opaque string; nothing in this class parses it, so any structure inside
             * it is the caller's to decode.
             */
            private String params;
            private String title;
            private String content;

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * One dialog button whose name, type and value strings are returned exactly as bound, with
         * no defaults.
         */
        public static class ButtonBean {

            private String name;
            private String type;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
