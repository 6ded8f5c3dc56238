// Stand-in for the Alibaba Baichuan (Taobao) login SDK callback, which is not public.
package com.alibaba.alibclogin;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
