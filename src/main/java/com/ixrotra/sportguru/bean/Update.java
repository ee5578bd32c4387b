/*
 * Holds one update description (version number and name, size, md5, download url, list of
 * changes). The constructor is the only place its fields are set, since the class has only
 * getters.
 */
package com.ixrotra.sportguru.bean;

import java.util.List;

public final class Update
{
	private List<String> whatsnew = null;
	private int versionInt = 0;
	private int size = 0;
	private String version = null;
	private String md5 = null;
	private String url = null;
	
	/**
	 * Note the parameter order: version comes before size, unlike the field order.
	 */
	public Update(List<String> whatsnew, int versionInt, String version, int size, String md5, String url)
	{
		this.whatsnew = whatsnew;
		this.versionInt = versionInt;
		this.version = version;
		this.size = size;
		this.md5 = md5;
		this.url = url;
	}

	public List<String> getWhatsnew()
	{
		return whatsnew;
	}
	
	public int getVersionInt()
	{
		return versionInt;
	}

	public int getSize()
	{
		return size;
	}

	public String getVersion()
	{
		return version;
	}

	public String getMd5()
	{
		return md5;
	}

	public String getUrl()
	{
		return url;
	}
}
