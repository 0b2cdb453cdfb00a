/*
 * Empty class: no fields, no methods and no superclass other than Object.
 */
package com.chaychan.bottombarlayout.Fragment;

public class Fragment5 {
}
