package com.chaychan.bottombarlayout.Bean;

/**
 * The completed-orders list: the same answer as Collect1Bean (code, data of orders).
 */
public class CompletedListBean extends Collect1Bean {
}
