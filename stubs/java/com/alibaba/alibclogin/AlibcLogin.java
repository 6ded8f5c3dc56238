// Stand-in for the Alibaba Baichuan (Taobao) login SDK, which is not public. There is no Taobao
// account service here, so no one can sign in: every login attempt answers a failure.
package com.alibaba.alibclogin;

public class AlibcLogin {
    public static final int CODE_NOT_AVAILABLE = -1;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NOT_AVAILABLE, "taobao login is not available");
        }
    }
}
