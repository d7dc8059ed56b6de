/*
 * Keeps a process-wide table of vendor ad code ids, grouped by ad type and keyed by position id.
 * init reads the position list from YunData and sends each entry to one of seven maps according to
 * its numeric type. It splits the entry's comma-separated vendor ids into a CircleList. Callers
 * then pass the same type and position id to getCurrentCodeId or getNextCodeId. Both getters pick
 * the map with the same type switch as init, so the three switches must stay aligned.
 */
package com.valtevio.ad.ydadlib.poly.utils;

import android.text.TextUtils;

import com.valtevio.ad.ydadlib.network.YunAdPosition;
import com.valtevio.ad.ydadlib.network.YunData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPositionManager {
    /**
     * Created eagerly at class load, so every caller of instance() shares one set of maps, and
     * nothing here ever resets them.
     */
    private static AdPositionManager sInstance = new AdPositionManager();

    /**
     * 缓存开屏广告位Id
     */
    private Map<String, CircleList<String>> mSplashAdMap = new HashMap<>();

    /**
     * 缓存banner广告位Id
     */
    private Map<String, CircleList<String>> mBannerAdMap = new HashMap<>();

    /**
     * 缓存插屏广告位Id
     */
    private Map<String, CircleList<String>> mInterstitialAdMap = new HashMap<>();

    /**
     * 缓存激励视频广告位Id
     */
    private Map<String, CircleList<String>> mRewardVideoAdMap = new HashMap<>();

    /**
     * 缓存全屏视频广告位Id
     */
    private Map<String, CircleList<String>> mFullScreenVideoAdMap = new HashMap<>();

    /**
     * 缓存信息流广告位Id
     */
    private Map<String, CircleList<String>> mFeedAdMap = new HashMap<>();

    /**
     * 缓存悬浮广告位Id  构造目的  位置 : 广告顺序集合
     */
    //设置多个浮动广告位。
    private Map<String, CircleList<String>> mFloatAdMap = new HashMap<>();

    /**
     * Position ids of floating entries in the order init met them, created on the first type 13 or
     * unrecognized entry; an id is added once per entry even when its vendor string is empty, so
     * it can repeat or name positions missing from mFloatAdMap.
     */
    private CircleList<String> mFloatAdPositionList ;

    private AdPositionManager() {
    }

    public static AdPositionManager instance() {
        return sInstance;
    }

    /**
     * A null YunData or an empty position list leaves all maps untouched; maps are never cleared,
     * so calling init again appends the same vendor ids a second time.
     */
    public void init(YunData yunData) {
        if (yunData != null && yunData.getAdPositionList() != null && yunData.getAdPositionList().size() > 0) {
            List<YunAdPosition> adPositionList = yunData.getAdPositionList();

            for (YunAdPosition adPosition: adPositionList) {
                String vendorIdStr = adPosition.getVendorPositionId();
                String positionId = adPosition.getPositionId();
                int type = adPosition.getType();
                switch (type) {
                    case 1:
                        initMap(mSplashAdMap, positionId, vendorIdStr);
                        break;
                    case 2:
                        initMap(mBannerAdMap, positionId, vendorIdStr);
                        break;
                    case 3:
                        initMap(mInterstitialAdMap, positionId, vendorIdStr);
                        break;
                    case 4:
                        initMap(mRewardVideoAdMap, positionId, vendorIdStr);
                        break;
                    case 5:
                        initMap(mFullScreenVideoAdMap, positionId, vendorIdStr);
                        break;
                    case 12:
                        initMap(mFeedAdMap, positionId, vendorIdStr);
                        break;
                    case 13:
                        if (mFloatAdPositionList == null) {
                            mFloatAdPositionList = new CircleList<>();
                        }
                        mFloatAdPositionList.add(positionId);
                        initMap(mFloatAdMap, positionId, vendorIdStr);
                        break;
                    // Any type without its own case, not only 13, is treated as floating, matching
                    // the default branch of both getters.
                    default:
                        if (mFloatAdPositionList == null) {
                            mFloatAdPositionList = new CircleList<>();
                        }
                        mFloatAdPositionList.add(positionId);
                        initMap(mFloatAdMap, positionId, vendorIdStr);
                        break;
                }
            }
        }
    }

    /**
     * Merges into the list already stored for positionId, so several entries with the same type
     * and position id accumulate in one list.
     */
    private void initMap(Map<String, CircleList<String>> adMap, String positionId, String vendorIdStr) {
        if (TextUtils.isEmpty(vendorIdStr)) {
            return;
        }

        CircleList<String> codeIdList = adMap.get(positionId);
        if (codeIdList == null) {
            codeIdList = new CircleList<>();
        }
        //厂商广告位Id以逗号分隔
        String[] codeIdArr = vendorIdStr.trim().split(",");
        for (String codeId: codeIdArr) {
            codeIdList.add(codeId.trim());
        }
        adMap.put(positionId, codeIdList);
    }

    /**
     * Returns "" when the type's map has no list for positionId or the list is empty, so callers
     * must read an empty string as no code id; it reads through the list's get() and never calls
     * next().
     */
    public String getCurrentCodeId(int type, String positionId) {
        String codeId = "";

        CircleList<String> codeIdList = null;
        switch (type) {
            case 1:
                codeIdList = mSplashAdMap.get(positionId);
                break;
            case 2:
                codeIdList = mBannerAdMap.get(positionId);
                break;
            case 3:
                codeIdList = mInterstitialAdMap.get(positionId);
                break;
            case 4:
                codeIdList = mRewardVideoAdMap.get(positionId);
                break;
            case 5:
                codeIdList = mFullScreenVideoAdMap.get(positionId);
                break;
            case 12:
                codeIdList = mFeedAdMap.get(positionId);
                break;
            default:
                if (mFloatAdMap != null) {
                    codeIdList = mFloatAdMap.get(positionId);
                }
                break;
        }

        if (codeIdList != null && codeIdList.length() > 0) {
            codeId = codeIdList.get();
        }

        return codeId;
    }

    /**
     * Same lookup and empty-string fallback as getCurrentCodeId, but it reads through the list's
     * next() instead of get().
     */
    public String getNextCodeId(int type, String positionId) {
        String codeId = "";
        CircleList<String> codeIdList = null;
        switch (type) {
            case 1:
                codeIdList = mSplashAdMap.get(positionId);
                break;
            case 2:
                codeIdList = mBannerAdMap.get(positionId);
                break;
            case 3:
                codeIdList = mInterstitialAdMap.get(positionId);
                break;
            case 4:
                codeIdList = mRewardVideoAdMap.get(positionId);
                break;
            case 5:
                codeIdList = mFullScreenVideoAdMap.get(positionId);
                break;
            case 12:
                codeIdList = mFeedAdMap.get(positionId);
                break;
            default:
                if (mFloatAdMap != null) {
                    codeIdList = mFloatAdMap.get(positionId);
                }
                break;
        }

        if (codeIdList != null && codeIdList.length() > 0) {
            codeId = codeIdList.next();
        }

        return codeId;
    }
}
