/*
 * Empty response class: it declares no fields, methods or constructors.
 */
package com.ixrotra.sportguru.bean.response;

public class Response_Topic_Show {
}
