package com.zk.xg.huawei.interfaces;

import android.content.Context;

import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.server.login.LoginResponse;

/**
 * Channel SDK entry points; login delivers a LoginResponse, while the other callbacks are untyped.
 */
public abstract interface IUnionYSdk
{
  public abstract void init(Context paramContext, UnionCallBack paramUnionCallBack);
  
  public abstract void login(Context paramContext, UnionCallBack<LoginResponse> paramUnionCallBack);

  public abstract void pay(Context paramContext, PayInfo paramPayInfo, UnionCallBack paramUnionCallBack);
  
  /**
   * Varargs, so callers may pass no callback, one, or several.
   */
  public abstract void logout(Context paramContext, UnionCallBack... paramUnionCallBack);
  
  public abstract void setLogoutCallBack(UnionCallBack paramUnionCallBack);
  
  public abstract void onLoginRsp(Context paramContext, UnionUserInfo paramUnionUserInfo);
  
  public abstract void exit(Context paramContext, ExitCallBack paramExitCallBack);

}
