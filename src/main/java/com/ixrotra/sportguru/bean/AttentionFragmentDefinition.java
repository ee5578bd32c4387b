/*
 * Describes one tab of the attention view: its kind (clubs or users) and its title, plus an id
 * that can be set but not read back here.
 */
package com.ixrotra.sportguru.bean;

public class AttentionFragmentDefinition {

	public enum AttentionFragmentType {
		ATTENTION_CLUB, ATTENTION_USERBEAN
	}

	private AttentionFragmentType type;
	private String title;
	private int id;

	public void setId(int id) {
		this.id = id;
	}

	public AttentionFragmentType getType() {
		return type;
	}

	public void setType(AttentionFragmentType type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
