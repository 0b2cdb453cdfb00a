package com.chaychan.bottombarlayout.Bean;

/**
 * The same order list as AllList1Bean (data of orders with their commodities).
 */
public class ShoppingCarData2Bean extends AllList1Bean {
}
