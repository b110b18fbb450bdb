/*
 * Reply to receiving a red packet, giving the follow-status flag and the receiver's nickname, both
 * as strings.
 */
package com.rs.dhb.redpack.model;

/**
 * 领取红包的返回
 */
public class RedPackReceiveSuccessResult {

    private RedPackData data;

    public RedPackData getData() {
        return data;
    }

    public static class RedPackData {
        private String is_follow;
        private String nickname;

        public String getIs_follow() {
            return is_follow;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
