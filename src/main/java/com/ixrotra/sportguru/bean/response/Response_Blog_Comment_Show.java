/*
 * Empty reply type with no fields, so it holds no data.
 */
package com.ixrotra.sportguru.bean.response;

public class Response_Blog_Comment_Show {
}
