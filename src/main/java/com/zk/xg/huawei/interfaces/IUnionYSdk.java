/*
 * Contract for an SDK facade covering init, login, pay, logout, exit and login-result handling.
 * Login returns a LoginResponse to its callback, and exit reports through ExitCallBack.
 */
package com.zk.xg.huawei.interfaces;

import android.content.Context;

import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.server.login.LoginResponse;

public interface IUnionYSdk
{
  void init(Context context, UnionCallBack unionCallBack);
  
  void login(Context context, UnionCallBack<LoginResponse> unionCallBack);

  void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack);
  
  /**
   * Varargs, so callers may pass zero, one or several callbacks.
   */
  void logout(Context context, UnionCallBack... unionCallBack);
  
  void setLogoutCallBack(UnionCallBack unionCallBack);
  
  void onLoginRsp(Context context, UnionUserInfo data);
  
  void exit(Context context, ExitCallBack exitCallBack);

}
