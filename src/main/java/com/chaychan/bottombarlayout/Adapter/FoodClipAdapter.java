/*
 * Shows the food-card recharge list with WaterClipAdapter's rows unchanged; the constructor only
 * narrows the activity type to FoodClipStorageActvity.
 */
package com.chaychan.bottombarlayout.Adapter;

import com.chaychan.bottombarlayout.Activity.FoodClipStorageActvity;
import com.chaychan.bottombarlayout.Bean.WaterqcBean;

import java.util.List;

/**
 * 餐卡圈存列表：与水卡圈存的行相同
 */
public class FoodClipAdapter extends WaterClipAdapter {

    public FoodClipAdapter(FoodClipStorageActvity activity, List<WaterqcBean.InfoBean> footlist) {
        super(activity, footlist);
    }
}
