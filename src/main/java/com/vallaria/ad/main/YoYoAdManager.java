/*
 * Static entry points to the ad layer. init stores the channel values on AdSdkInfo and sets up the
 * GreenDao manager; getConfig and getConfigOnline each build a new AdPresenter bound to the given
 * view. getAdFactory picks an AdManage constructor depending on whether TouTiao is present.
 * hasAdByPosition reads the local config table and returns false when no DAO session exists.
 */
package com.vallaria.ad.main;

import android.app.Application;
import android.content.Context;

import com.vallaria.ad.confusion.AdManage;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.confusion.TTAdManagerHolder;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.presenter.AdPresenter;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Set;

public class YoYoAdManager {
  /**
   * sdk init
   */
  public static void init(final Application context, final String channelCode,boolean channelSwitch,Set<Integer> adTypes,String subChannelCode){
    // The database manager is initialised before AdSdkInfo, and the channel values are set before
    // AdSdkInfo.init receives the context and ad types.
    GreenDaoManager.getInstance().init(context);
    AdSdkInfo.getInstance().setChannelCode(channelCode);
    AdSdkInfo.getInstance().setSubChannelCode(subChannelCode);
    AdSdkInfo.getInstance().setChannelSwitch(channelSwitch);
    AdSdkInfo.getInstance().init(context,adTypes);
  }

  /**
   * requests the TouTiao sdk permissions when that sdk is present
   */
  private static void checkPermissionIfNecessary(final Context context) {
    // The request only happens when AdSdkInfo reports TouTiao; any Exception is printed and
    // swallowed, so the caller never sees it.
    if (AdSdkInfo.getInstance().isHasTouTiao()) {
      try {
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }


  /**
   * query the ad config list
   */
  public static void getConfig(Context context, AdContract.View view){
    AdPresenter adPresenter = new AdPresenter(context, view);
    adPresenter.qryAdConfigList();
  }

  /**
   * getConfig online directly
   */
  public static void getConfigOnline(Context context, AdContract.View view){
    AdPresenter adPresenter = new AdPresenter(context, view);
    // The callback flag is set before the online fetch starts, so the presenter already has it
    // during the request; the fetch is given 0L.
    adPresenter.mIsCallBackAd = true;
    adPresenter.getAdConfigOnline(0L);
  }
  /**
   * get Factory
   */
  public  static IAdFactory getAdFactory(Context context) {
    IAdFactory instance = null;
    // With TouTiao, the factory is built from the holder's manager. Catching Throwable also covers
    // Errors raised while creating it, and in every such case null is returned.
    if (AdSdkInfo.getInstance().isHasTouTiao()) {
      try {
        instance = AdManage.newInstance(context, TTAdManagerHolder.create(context));
        LogUtil.e("SplashActivity", "yoyo getAdFactory 1 ");
        if(instance==null){
          LogUtil.e("SplashActivity", "yoyo getAdFactory 1 null");
        }
      } catch (Throwable err) {
        LogUtil.e("SplashActivity", "yoyo getAdFactory 1 err" + err);
        err.printStackTrace();
        instance = null;
      }
    } else {
      // Without TouTiao the single-argument constructor is used, with no try block around it.
      instance = AdManage.newInstance(context);
      LogUtil.e("SplashActivity", "yoyo getAdFactory 2 ");
      if(instance==null){
        LogUtil.e("SplashActivity", "yoyo getAdFactory 2 null");
      }
    }

    // The result can be null on either branch, so callers must check it before use.
    return instance;
  }

  /**
   * judge if we have ad according to position
   */
  public static boolean hasAdByPosition(Context context, int adPositionId) {
    DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
    if (null == daoSession) return false;
    // Both conditions must hold. For example, two config rows for position 5 still give false when
    // isHasAd is false, and zero rows give false whatever isHasAd says.
    return daoSession.getAdConfigListBeanDao().queryBuilder().where(AdConfigListBeanDao.Properties.AdPositionConfigId.eq(adPositionId)).count() > 0
        && AdSdkInfo.getInstance().isHasAd();
  }


}
