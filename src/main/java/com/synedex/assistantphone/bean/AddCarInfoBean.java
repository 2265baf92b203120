/*
 * Declares a bean with no fields or methods, so instances carry no data.
 */
package com.synedex.assistantphone.bean;

public class AddCarInfoBean {

}
