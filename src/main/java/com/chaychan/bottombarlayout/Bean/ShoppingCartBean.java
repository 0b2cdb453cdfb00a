/*
 * Declares an empty class with no fields or methods.
 */
package com.chaychan.bottombarlayout.Bean;

public class ShoppingCartBean {
}
