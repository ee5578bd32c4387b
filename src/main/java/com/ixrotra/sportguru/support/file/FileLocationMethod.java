package com.ixrotra.sportguru.support.file;

public enum FileLocationMethod {
	avatar_small,// 小头像

	avatar_large,// 大头像

	picture_thumbnail,// 微缩图

	picture_bmiddle,// 中等尺寸的图片

	picture_large,// 大尺寸的图片
	
	emotion,//表情
	
	/**
	 * Unlike the avatar_ and picture_ entries, cover and map carry no size suffix.
	 */
	cover,
	map
}
