package com.zk.xg.huawei.interfaces;

/**
 * 消息回调
 *
 * @param <T> 类型
 */
public interface UnionCallBack<T>
{

  /**
   * 成功
   *
   * @param t 返回内容
   */
  void onSuccess(T t);

  /**
   * 失败
   *
   * @param msg 返回内容
   */
  void onFailure(String msg);
}
