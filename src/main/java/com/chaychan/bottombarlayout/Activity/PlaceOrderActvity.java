package com.chaychan.bottombarlayout.Activity;

/**
 * 门票下单（水城）：与 PlaceOrderKingActvity 相同的页面和接口
 */
public class PlaceOrderActvity extends PlaceOrderKingActvity {
}
