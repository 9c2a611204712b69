/*
 * Receives login results from the platform. On function_code 7000 it queues a LoginSuccessRunnable
 * onto the Cocos2d-x GL thread, so the native success callback runs on that thread. Codes 7001
 * (failure), 7007 (quick registration) and 7002 (cancel) are only logged.
 */
package com.belvanix.sdk;

import android.util.Log;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

class LoginCallback implements IDKSDKCallBack {

    @Override
    public void onResponse(String paramString) {
        try {
            JSONObject jObject = new JSONObject(paramString);
            int mCode = jObject.getInt("function_code");
            // bd_uid is read before the code is checked. A response without bd_uid therefore
            // throws and is logged by the catch, whatever its code.
            String bduid = jObject.getString("bd_uid");
            Log.e("sdk", "获取的数据为:" + bduid + "object:" + jObject);
            // 登陆成功
            if (mCode == 7000) {
                Log.e("sdk", "登录成功");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(
                        new LoginSuccessRunnable(this, bduid));
                // 登录失败
            } else if (mCode == 7001) {
                Log.e("sdk", "登录失败");
                // 快速注册
            } else if (mCode == 7007) {
                Log.e("sdk", "进行了快速注册的操作");
                // 取消登录
            } else if (mCode == 7002) {
                Log.e("sdk", "取消登录");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e("sdk", "登录出现异常");
        }
    }
}
