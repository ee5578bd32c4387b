/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.ixrotra.sportguru.bean;

public class AttentionUserBean {
}
