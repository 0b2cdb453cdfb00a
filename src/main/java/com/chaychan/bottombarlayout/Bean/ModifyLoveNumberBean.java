/*
 * Declares no fields or methods, so mapping any JSON into it keeps nothing.
 */
package com.chaychan.bottombarlayout.Bean;

public class ModifyLoveNumberBean {
}
