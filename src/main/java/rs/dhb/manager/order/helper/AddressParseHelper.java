/*
 * Sends pasted shipping text to ClientManager/addressParse and turns the parsed AddressAipModel
 * into form text and a MapContentModel. parseAddress only starts the request: the result goes to
 * the caller's NetworkCallback under tag 2040, and fillViews and toMapContent work on the model
 * parsed from that result.
 */
package rs.dhb.manager.order.helper;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.model.AddressAipModel;

/**
 * 收货信息识别: 粘贴的文字交给接口拆成联系人、电话、地区和详细地址(2040)，结果填回表单
 */
public class AddressParseHelper {

    /** url 为空时用 C.BaseUrl */
    public void parseAddress(Activity activity, String url, NetworkCallback callback, String text) {
        // The loading dialog is opened here but not closed, so the callback side owns dismissing
        // it.
        LoadingDialog.show(activity, "");
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppHelper.loginToken);
        valMap.put("address", text);
        Map<String, String> map = new HashMap<>();
        map.put("c", "ClientManager");
        map.put("a", "addressParse");
        map.put("val", JsonUtil.toJson(valMap));
        // The caller's callback is passed rather than the activity, so a handler that is not the
        // activity can receive the result.
        HttpClient.request(activity, callback, url == null ? C.BaseUrl : url, 2040, map);
    }

    /** 识别结果没有公司名称，公司一栏保持原样 */
    public void fillViews(AddressAipModel model, EditText contact, EditText phone, EditText company, TextView address) {
        contact.setText(model.getName());
        phone.setText(model.getPhone());
        // The address line is the merged region from toMapContent plus the detail part. For
        // example, province A, city B, district C and detail D give "A B C D".
        address.setText(toMapContent(model).getMerge_address() + " " + model.getDetail());
    }

    public MapContentModel toMapContent(AddressAipModel model) {
        MapContentModel content = new MapContentModel();
        content.setProvice(model.getProvince());
        content.setCity(model.getCity());
        content.setDistrict(model.getDistrict());
        // trim only strips the ends. For example, province "A", city "B" and an empty district
        // give "A B " before trimming and "A B" after.
        content.setMerge_address((model.getProvince() + " " + model.getCity() + " " + model.getDistrict()).trim());
        content.setDetailAddr(model.getDetail());
        content.setCityId(model.getCity_id());
        return content;
    }
}
