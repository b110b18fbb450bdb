/*
 * Response whose data is a bare list of return status options, reusing MNameValue from the order
 * screening model.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;

/**
 * 退单状态选项的响应
 */
public class MReturnScreenningResult {

    private List<MNameValue> data;

    public List<MNameValue> getData() {
        return data;
    }
}
