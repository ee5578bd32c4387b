// Stand-in for the Weibo SDK: a share's text and picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
